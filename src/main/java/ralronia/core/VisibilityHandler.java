package ralronia.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import view.MyImageButton;
import view.TaskPanel;
import view.ActionMenuView;

final class VisibilityHandler extends Handler {
   VisibilityHandler() {
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         // arg2 selects the whole HUD (0) or its button (1); arg1 == 1 hides it
         ActionMenuView hud = MainActivity.gameView.actionMenu;
         if(hud != null) {
            if(msg.arg2 == 0) {
               // Any arg1 other than 1 shows the view, and arg2 values other than 0 and 1 are
               // ignored.
               hud.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
            } else if(msg.arg2 == 1) {
               MyImageButton gift = (MyImageButton)hud.findViewById(800028);
               // findViewById returns null when no descendant has this id.
               if(gift != null) {
                  gift.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
               }
            }
         }
         break;
      case 20001:
         if(msg.obj != null && msg.obj instanceof TaskPanel) {
             ((TaskPanel)msg.obj).setVisibility(View.GONE);
         }
      }

   }
}
