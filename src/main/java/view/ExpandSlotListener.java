/*
 * Handles a zero-amount slot in state 1. A click first disarms every slot in panel.clickableSlots,
 * then flips the clicked view to a new face whose own click, through ConfirmSlotListener2, sends
 * the request for this index; slot and index are kept for that listener.
 */
package view;

import android.view.Gravity;
import android.widget.LinearLayout;

final class ExpandSlotListener
   implements android.view.View.OnClickListener
{
   ExpandSlotListener(UpgradePanel panel, LinearLayout slot, int index)
   {
      this.panel = panel;
      this.slot = slot;
      this.index = index;
   }

   @Override
   public final void onClick(android.view.View view)
   {
      //Loop through all clickable slots and replace their listener
      for (int i = 0; i < panel.clickableSlots.size(); i++)
      {
         LinearLayout layout = (LinearLayout)panel.clickableSlots.get(i);
         if (layout != null)
         {
            layout.setOnClickListener(new ClickTimeListener2(this));
         }
      }

      LinearLayout subLayout = new LinearLayout(ralronia.core.GameView.context);
      subLayout.setBackgroundResource(0x7f020537);
      subLayout.setGravity(Gravity.CENTER);
      subLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
      panel.rotateOutAndShow((LinearLayout)view, subLayout);

      subLayout.setOnClickListener(new ConfirmSlotListener2(this));
   }

   final UpgradePanel         panel;
   final LinearLayout         slot;
   final int         index;
}
