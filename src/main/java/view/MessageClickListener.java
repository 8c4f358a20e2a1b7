/*
 * Records the press time, then posts message 20065 to GameView.resourceHandler with the drawer
 * panel's getMessageData() as its object, leaving the handling to that handler.
 */
package view;

final class MessageClickListener
   implements android.view.View.OnClickListener
{
   MessageClickListener(DrawerPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public final void onClick(android.view.View v)
   {
      ralronia.core.GameView.lastPressTime = System.currentTimeMillis();
      
      android.os.Message message = ralronia.core.GameView.resourceHandler.obtainMessage(
         20065, panel.getMessageData());
      ralronia.core.GameView.resourceHandler.sendMessage(message);
   }
   final DrawerPanel panel;
}
