/*
 * Click handler that only records the press time; ExpandSlotListener installs it on slots to
 * disarm them.
 */
package view;

final class ClickTimeListener2
   implements android.view.View.OnClickListener
{
   ClickTimeListener2(ExpandSlotListener listener)
   {
      this.listener = listener;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
   }

   final ExpandSlotListener listener;
}
