/*
 * Routes each message code to building or attaching one view, after dropping any message whose
 * code equals the type of the page GameView currently shows. Level-gated cases compare
 * GameState.player.level with a fixed threshold and, below it, only post a hint built from one
 * string id with that threshold as argument. Page cases build the view, add it through the game
 * view, then call its build or refresh method, so the panel is attached before it fills itself.
 * Overlay cases attach to MainActivity.container and may record the view in a static GameView
 * field or set a GameState flag that the removal path reads and clears.
 */
package ralronia.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendarel.sanguo.uc.MainActivity;

import ralronia.model.MapTileData;
import ralronia.model.RewardInfo;
import ralronia.model.UnitData;

import view.RaidPanel;
import view.PurchaseView;
import view.LoadingPanel;
import view.RankPanel;
import view.ItemSelectPanel;
import view.ChallengePanel;
import view.ChargePanelView;
import view.NumberTipView;
import view.MarketPanel;
import view.OverlayPanelView;
import view.SelectionView;
import view.MessageDialog;
import view.ItemListView;
import view.MatchBoardView;
import view.CardListPanel;
import view.CardListView;
import view.ImageBannerView;
import view.BubbleTipView;
import view.SkillTipView;
import view.HeroListPanel;
import view.UnitDetailView;
import view.CardDialogView;
import view.BonusPanelView;
import view.UpgradePanel;
import view.PlayerInfoPanel;
import view.DialogOverlay;
import view.TaskPanel;
import view.GuidePanel;
import view.ShopPanel;
import view.InfoOverlayView;
import view.RewardDetailView;
import view.RewardGridView;
import view.ShopView;
import view.ExchangeView;
import view.CountdownPanel;
import view.ItemListPanel;
import view.MembershipCardView;
import view.BasePanel;
import view.MenuPanel;
import view.TabPanel;
import view.RewardPanel;
import view.WorldPanel;
import view.GameOverlay;
import view.ResumeButtonClickListener;
import view.ServerPickerDialog;
import view.MessageDialog2;
import view.AlertPanel;
import view.UpgradePanel2;
import view.PanelView;
import view.BetView;
import view.LookupListView;
import view.HeaderView;
import view.CardListDialog;
import view.LevelBarView;
import view.VipPanel;
import view.FormationView;
import view.MissionPanel;
import view.GridPanel;
import view.ArmyPanel;
import view.AnimatedOverlay;
import view.DrawerPanel;
import view.ProfileScreen;

/**
 * Opens game pages and overlay views by message code. Pages are built here and go through
 * gameView.addPanel. Most overlays arrive prebuilt in msg.obj and are attached straight to
 * MainActivity.container with containerParams. Many codes match those in ViewRemovalHandler, which
 * detaches the same view and clears the GameView field or GameState flag that was set here.
 */
final class ViewMessageHandler extends Handler {
    ViewMessageHandler() {
    }

   @Override
   public final void handleMessage(Message msg) {
      // curPage can be null when no page is open; sType then becomes -1, which matches no case
      // label, so the message goes on to the switch.
      BasePanel curPage = MainActivity.gameView.currentPage();
      // The comparison below also covers overlay codes: with a page of type 20009 on screen, for
      // example, a 20009 overlay message would be dropped as well.
      short sType = curPage != null ? curPage.type : -1;
      // requests for the page that is already showing are ignored
      if(sType != msg.what) {
         // A code with no case label leaves the switch with no effect.
         switch(msg.what) {
         case 9:
            int mid2 = msg.arg1;
            // arg1 must be an id that StringResources.getString can resolve. The resulting text
            // is shown in a dialog.
            GameView.showDialogView(new ResumeButtonClickListener(MainActivity.instance.getApplicationContext(), Strings.getString(mid2)));
            break;
         case 14:
            if (msg.obj != null) {
                HeaderView popData13 = (HeaderView) msg.obj;
                // Android's addView throws IllegalStateException for a child that already has a
                // parent, so a header that is still attached is left as it is instead of being
                // added twice.
                if (popData13.getParent() == null) {
                    MainActivity.container.addView(popData13, MainActivity.containerParams);
                }
            }
            break;
         // Builds the same ArmyPanel as code 20042.
         case 20000:
            ArmyPanel cityPanel = new ArmyPanel(GameView.context);
            MainActivity.gameView.addPanel(cityPanel);
            break;
         case 20001:
            TaskPanel guidePanel1 = new TaskPanel(GameView.context);
            MainActivity.gameView.addPanel(guidePanel1);
            // musicState is assigned before updateMusic is called; 20040 uses the same state 3 and
            // 20030 uses 4.
            Analytics.musicState = 3;
            Analytics.updateMusic();
            break;
         case 20003:
            // panels below the required player level only show a hint
            if (GameState.player.level < 5) {
               // The threshold is passed as text and equals the level compared above; a level-4
               // player gets the hint with "5" and no panel is created.
               GameView.addMessage(Strings.getString(2131099921, "5"));
            } else {
               FormationView formationView = new FormationView(GameView.context);
               MainActivity.gameView.addPanel(formationView);
            }
            break;
         case 20005:
            // arg1 selects the shop mode and each mode has its own minimum level: 3 needs 12, 2
            // needs 22, 1 needs 30. Any other arg1, such as 0, opens the panel at every level.
            if(msg.arg1 == 3 && GameState.player.level < 12) {
               GameView.addMessage(Strings.getString(2131099921, 12));
            } else if(msg.arg1 == 2 && GameState.player.level < 22) {
               GameView.addMessage(Strings.getString(2131099921, "22"));
            } else if(msg.arg1 == 1 && GameState.player.level < 30) {
               GameView.addMessage(Strings.getString(2131099921, "30"));
            } else {
               ShopPanel silverMineDialog2 = new ShopPanel(GameView.context, msg.arg1);
               MainActivity.gameView.addPanel(silverMineDialog2);
               // arg1 is given both to the constructor and, after the panel has been added, to
               // setMode.
               silverMineDialog2.setMode(msg.arg1);
            }
            break;
       case 20006:
           if (GameState.player.level < 3) {
              GameView.addMessage(Strings.getString(2131099921, "3"));
           } else {
             UpgradePanel2 homeDialog = new UpgradePanel2(GameView.context);
             MainActivity.gameView.addPanel(homeDialog);
             // An Integer obj is treated as a card id and the panel shows the card that
             // player.findCard returns for it; any other obj, or none, leads to a plain refresh.
             if (msg.obj == null || !(msg.obj instanceof Integer)) {
               homeDialog.refresh();
             } else {
               int playerInfo = ((Integer)msg.obj).intValue();
               homeDialog.showCharacter(GameState.player.findCard(playerInfo));
             }
           }
           break;
       case 20007:
            if (GameState.player.level < 30) {
               GameView.addMessage(Strings.getString(2131099921, "30"));
            } else {
               SelectionView messageDialog = new SelectionView(GameView.context);
               MainActivity.gameView.addPanel(messageDialog);
               messageDialog.reset();
            }
            break;
         case 20008:
            // obj is cast to CardItem2 without a type check, so an obj of another type throws
            // ClassCastException here, while a null obj reaches the constructor as null.
            UnitDetailView dataOverlay2 = new UnitDetailView(GameView.context, (CardItem2)msg.obj);
            MainActivity.gameView.addPanel(dataOverlay2);
            dataOverlay2.refreshAll();
            break;
         case 20009:
            if(msg.obj != null) {
               DialogOverlay sidePanel = (DialogOverlay)msg.obj;
               MainActivity.container.addView(sidePanel, MainActivity.containerParams);
               // Kept in GameView.dialogOverlay until ViewRemovalHandler clears it on code 20009.
               GameView.dialogOverlay = sidePanel;
            }
            break;
         case 20010:
            if(msg.obj != null) {
               MessageDialog dialog = (MessageDialog)msg.obj;
               // The dialog is attached as given; ViewRemovalHandler code 20010 detaches it and
               // calls its onHide.
               MainActivity.container.addView(dialog, MainActivity.containerParams);
            }
            break;
         case 20012:
            // arg1 goes to the MarketPanel constructor, and buildInputRow is called only once the
            // panel has been added.
            MarketPanel infoOverlay7 = new MarketPanel(GameView.context, msg.arg1);
            MainActivity.gameView.addPanel(infoOverlay7);
            infoOverlay7.buildInputRow();
            break;
         case 20013:
            if (GameState.player.level < 15) {
               GameView.addMessage(Strings.getString(2131099921, "15"));
            } else {
               PlayerInfoPanel popData3 = new PlayerInfoPanel(GameView.context);
               MainActivity.gameView.addPanel(popData3);
            }
            break;
         case 20014:
            if(GameState.player.level < 10) {
               GameView.addMessage(Strings.getString(2131099921, "10"));
            } else {
               CardDialogView missionPanel4 = new CardDialogView(GameView.context);
               MainActivity.gameView.addPanel(missionPanel4);
            }
            break;
         case 20016:
            CardListPanel equippedCardOverlay6 = new CardListPanel(GameView.context);
            MainActivity.gameView.addPanel(equippedCardOverlay6);
            break;
         case 20017:
            UpgradePanel mailDialog9 = new UpgradePanel(GameView.context);
            // setGameView is called before addPanel and the build method after it, the same order
            // that codes 20020, 20021, 20027 and 20028 follow.
            mailDialog9.setGameView(MainActivity.gameView);
            MainActivity.gameView.addPanel(mailDialog9);
            mailDialog9.buildPanel();
            break;
         case 20018:
            if (GameState.player.level < 25) {
               GameView.addMessage(Strings.getString(2131099921, "25"));
            } else {
               ChallengePanel challengePanel = new ChallengePanel(GameView.context);
               MainActivity.gameView.addPanel(challengePanel);
               challengePanel.refresh();
            }
            break;
         case 20019:
            ItemSelectPanel equipActionDialog5 = new ItemSelectPanel(GameView.context, msg.arg1);
            // This is the only case that uses pushPanel instead of addPanel; refresh follows once
            // the panel is pushed.
            MainActivity.gameView.pushPanel(equipActionDialog5);
            equipActionDialog5.refresh();
            break;
         case 20020:
            if (GameState.player.level < 35) {
               GameView.addMessage(Strings.getString(2131099921, "35"));
            } else {
               RankPanel rewardDetail = new RankPanel(GameView.context);
               rewardDetail.setGameView(MainActivity.gameView);
               MainActivity.gameView.addPanel(rewardDetail);
               // The rank list, upgrade panel and intro panel are built in this order, after the
               // panel is added.
               rewardDetail.buildRankList();
               rewardDetail.buildUpgradePanel();
               rewardDetail.buildIntroPanel();
            }
            break;
         case 20021:
            if(GameState.player.level < 15) {
               GameView.addMessage(Strings.getString(2131099921, "15"));
            } else {
               CardListView itemSelectionDialog8 = new CardListView(GameView.context);
               itemSelectionDialog8.setGameView(MainActivity.gameView);
               MainActivity.gameView.addPanel(itemSelectionDialog8);
               itemSelectionDialog8.buildPendingView();
            }
            break;
         case 20024:
            // An obj that is not MapTileData is ignored. Removal code 20024 clears
            // GameView.pushBusy and may apply a reward taken from this overlay.
            if (msg.obj != null && msg.obj instanceof MapTileData) {
                MapTileData package1 = (MapTileData) msg.obj;
                InfoOverlayView buildAction = new InfoOverlayView(GameView.context, package1);
                MainActivity.container.addView(buildAction, MainActivity.containerParams);
            }
            break;
         case 20025:
            if (GameState.player.level < 14) {
               GameView.addMessage(Strings.getString(2131099921, "14"));
            } else {
               MissionPanel errorHandler = new MissionPanel(GameView.context);
               MainActivity.gameView.addPanel(errorHandler);
               errorHandler.reload();
            }
            break;
         case 20027:
            MembershipCardView itemPanel = new MembershipCardView(GameView.context);
            itemPanel.setGameView(MainActivity.gameView);
            MainActivity.gameView.addPanel(itemPanel);
            itemPanel.buildLayout();
            break;
         case 20028:
            if (GameState.player.level < 40) {
               GameView.addMessage(Strings.getString(2131099921, "40"));
            } else {
               ItemListPanel itemListPanel = new ItemListPanel(GameView.context);
               itemListPanel.setGameView(MainActivity.gameView);
               MainActivity.gameView.addPanel(itemListPanel);
               itemListPanel.refreshList();
            }
            break;
         case 20029:
            if (msg.obj != null) {
               // The sound plays only when a panel is actually supplied. Removal code 20029 sets
               // GameView.dialogPanel to null.
               Analytics.playSound(7, 0);
               LoadingPanel loadingPanel = (LoadingPanel)msg.obj;
               MainActivity.container.addView(loadingPanel, MainActivity.containerParams);
            }
            break;
         case 20030:
            if(GameState.player.level < 30) {
               GameView.addMessage(Strings.getString(2131099921, "30"));
            } else {
               MatchBoardView matchBoard = new MatchBoardView(GameView.context);
               MainActivity.gameView.addPanel(matchBoard);
               Analytics.musicState = 4;
               Analytics.updateMusic();
            }
            break;
         case 20031:
            if(msg.obj != null) {
               AlertPanel alertPanel = (AlertPanel)msg.obj;
               // Removal code 20031 detaches this alert and also sets GameView.dialogPanel to
               // null.
               MainActivity.container.addView(alertPanel, MainActivity.containerParams);
            }
            break;
         case 20032:
            if (msg.obj != null && msg.obj instanceof UnitData) {
               UnitData unit = (UnitData)msg.obj;
               BetView countdownPanel = new BetView(GameView.context, unit);
               MainActivity.container.addView(countdownPanel, MainActivity.containerParams);
               // The view is stored on the game view instance rather than in a static field;
               // removal code 20024 reads this field and removal code 20032 clears it.
               MainActivity.gameView.betView = countdownPanel;
            }
            break;
         case 20033:
            if(msg.obj != null) {
               ItemListView itemListView = (ItemListView)msg.obj;
               // A prebuilt ItemListView goes through addPanel like a page, not through the
               // container; 20062 does the same with a PurchaseView.
               MainActivity.gameView.addPanel(itemListView);
               itemListView.populateList();
            }
            break;
         case 20035:
            // Defaults for an obj that is not UnitData: a null obj builds the dialog with 201 and
            // kind 1, while a UnitData obj supplies its own level and kind instead.
            int unitLvl = 201;
            byte codeType = 1;
            if (msg.obj != null && msg.obj instanceof UnitData) {
               UnitData errorDialog = (UnitData)msg.obj;
               unitLvl = errorDialog.level;
               codeType = errorDialog.kind;
            }
            CardListDialog cardListDialog = new CardListDialog(GameView.context, unitLvl, codeType);
            MainActivity.gameView.addPanel(cardListDialog);
            cardListDialog.buildCardList();
            break;
         case 20036:
            ChargePanelView taskPanel5 = new ChargePanelView(GameView.context);
            MainActivity.gameView.addPanel(taskPanel5);
            break;
         case 20037:
            if(msg.obj != null) {
               NumberTipView numberTip = (NumberTipView)msg.obj;
               MainActivity.container.addView(numberTip, MainActivity.containerParams);
            }
            break;
         case 20039:
            if(msg.obj != null) {
               // The flag is raised before the bubble is attached; removal code 20039 lowers it,
               // clears GameState.resultPanel and may apply a result from its arg1 and arg2.
               GameState.resultPanelShown = true;
               BubbleTipView price = (BubbleTipView)msg.obj;
               MainActivity.container.addView(price, MainActivity.containerParams);
               price.showBubble();
            }
            break;
         case 20040:
            if (GameState.player.level < 22) {
               GameView.addMessage(Strings.getString(2131099921, "22"));
            } else {
               GuidePanel missionCompleteDialog6 = new GuidePanel(GameView.context);
               MainActivity.gameView.addPanel(missionCompleteDialog6);
               Analytics.musicState = 3;
               Analytics.updateMusic();
            }
            break;
         case 20041:
            if (GameState.player.level < 20) {
               GameView.addMessage(Strings.getString(2131099921, "20"));
            } else {
               CountdownPanel raidPanel3 = new CountdownPanel(GameView.context);
               MainActivity.gameView.addPanel(raidPanel3);
            }
            break;
         case 20042:
            ArmyPanel missionView4 = new ArmyPanel(GameView.context);
            MainActivity.gameView.addPanel(missionView4);
            break;
         case 20043:
            ShopView gameMessage5 = new ShopView(GameView.context);
            MainActivity.gameView.addPanel(gameMessage5);
            gameMessage5.buildList();
            break;
         case 20044:
            if(msg.obj != null) {
               GameOverlay gameOverlay = (GameOverlay)msg.obj;
               MainActivity.container.addView(gameOverlay, MainActivity.containerParams);
            }
            break;
         case 20045:
            if(msg.obj != null && msg.obj instanceof UnitData) {
               // only one GridPanel is shown at a time
               boolean alreadyShown = false;

               // Scans every direct child of the container and stops at the first GridPanel; while
               // one is attached, further 20045 requests are dropped instead of replacing it.
               for(int childIndex = 0; childIndex < MainActivity.container.getChildCount(); ++childIndex) {
                  View child = MainActivity.container.getChildAt(childIndex);
                  if(child != null && child instanceof GridPanel) {
                     alreadyShown = true;
                     break;
                  }
               }
               if(!alreadyShown) {
                  UnitData condition4 = (UnitData)msg.obj;
                  GridPanel gridPanel = new GridPanel(GameView.context, condition4);
                  MainActivity.container.addView(gridPanel, MainActivity.containerParams);
               }
            }
            break;
         case 20047:
            if(msg.obj != null) {
               ServerPickerDialog mapDialog2 = (ServerPickerDialog)msg.obj;
               MainActivity.container.addView(mapDialog2, MainActivity.containerParams);
            }
            break;
         case 20049:
            // A new panel is built on each request, with no obj needed, and GameView.rewardPanel
            // is overwritten with it; removal code 20049 sets the field back to null.
            RewardPanel guidePanel2 = new RewardPanel(GameView.context);
            MainActivity.container.addView(guidePanel2, MainActivity.containerParams);
            guidePanel2.refreshPanel();
            GameView.rewardPanel = guidePanel2;
            break;
         case 20050:
            if(msg.obj != null) {
               MessageDialog2 messageDialog2 = (MessageDialog2)msg.obj;
               MainActivity.container.addView(messageDialog2, MainActivity.containerParams);
            }
            break;
         case 20051:
            WorldPanel worldPanel = new WorldPanel(GameView.context, msg.arg1);
            // Added without containerParams, so the container's default layout parameters apply;
            // show runs only after GameView.worldPanel has been set.
            MainActivity.container.addView(worldPanel);
            GameView.worldPanel = worldPanel;
            worldPanel.show();
            break;
         case 20052:
            VipPanel vipPanel = new VipPanel(GameView.context);
            MainActivity.gameView.addPanel(vipPanel);
            break;
         case 20054:
            ImageBannerView tipView = new ImageBannerView(GameView.context);
            MainActivity.gameView.addPanel(tipView);
            tipView.show();
            break;
         case 20055:
            LookupListView messageList = new LookupListView(GameView.context);
            MainActivity.gameView.addPanel(messageList);
            messageList.refreshList();
            break;
         case 20056:
            // Any overlay still recorded is detached directly here, so at most one AnimatedOverlay
            // is tracked in GameView.overlay at a time.
            if (GameView.overlay != null) {
               MainActivity.container.removeView(GameView.overlay);
               GameView.overlay = null;
            }

            GameView.overlay = new AnimatedOverlay(GameView.context);
            MainActivity.container.addView(GameView.overlay, MainActivity.containerParams);
            break;
         case 20057:
            TabPanel tabPanel = new TabPanel(GameView.context);
            MainActivity.gameView.addPanel(tabPanel);
            break;
         case 20058:
            PanelView panelView = new PanelView(GameView.context);
            MainActivity.gameView.addPanel(panelView);
            panelView.buildPanel();
            break;
         case 20059:
            int heroIndex = 0;
            // heroIndex stays 0 unless obj is an Integer.
            if (msg.obj != null && msg.obj instanceof Integer) {
               heroIndex = ((Integer)msg.obj).intValue();
            }
            HeroListPanel itemSelectionDialog7 = new HeroListPanel(GameView.context, heroIndex);
            MainActivity.gameView.addPanel(itemSelectionDialog7);
            break;
         case 20060:
            ExchangeView formationPanel3 = new ExchangeView(GameView.context);
            MainActivity.gameView.addPanel(formationPanel3);
            formationPanel3.refresh();
            break;
         case 20061:
            if(GameState.player.level < 35) {
               GameView.addMessage(Strings.getString(2131099921, "35"));
            } else {
               RaidPanel raidPanel = new RaidPanel(GameView.context);
               MainActivity.gameView.addPanel(raidPanel);
               raidPanel.buildLayout();
            }
            break;
         case 20062:
            if(msg.obj != null) {
               PurchaseView unitDetailPanel = (PurchaseView)msg.obj;
               MainActivity.gameView.addPanel(unitDetailPanel);
               unitDetailPanel.buildItemList();
            }
            break;
         case 20063:
            if(msg.obj != null && msg.obj instanceof RewardInfo) {
               RewardInfo rp = (RewardInfo)msg.obj;
               RewardDetailView popData = new RewardDetailView(GameView.context, rp);
               MainActivity.container.addView(popData, MainActivity.containerParams);
               GameView.rewardDetailView = popData;
               // rewardActive stays true until ViewRemovalHandler handles 20063, which also clears
               // GameView.rewardDetailView.
               GameState.rewardActive = true;
            }
            break;
         case 20064:
            RewardGridView guidePanel7 = new RewardGridView(GameView.context);
            MainActivity.gameView.addPanel(guidePanel7);
            break;
         case 20065:
            // the previous drawer is removed before a new one is shown
            if (GameView.drawerPanel != null) {
               // The old drawer is not detached here: sendMessage only queues a 20065 request
               // carrying it on resourceHandler, and the new drawer is attached and recorded in
               // GameView.drawerPanel within this same call.
               Message rewardPanel6 = GameView.resourceHandler.obtainMessage(20065, GameView.drawerPanel);
               GameView.resourceHandler.sendMessage(rewardPanel6);
            }

            DrawerPanel drawerPanel = new DrawerPanel(GameView.context);
            MainActivity.container.addView(drawerPanel, MainActivity.containerParams);
            GameView.drawerPanel = drawerPanel;
            break;
         case 20066:
            OverlayPanelView overlayPanel = new OverlayPanelView(GameView.context);
            MainActivity.gameView.addPanel(overlayPanel);
            break;
         case 20067:
            // No menu is shown while Catalog.missions is empty.
            if(Catalog.missions.size() > 0) {
               MenuPanel menuPanel = new MenuPanel(GameView.context);
               MainActivity.container.addView(menuPanel, MainActivity.containerParams);
            }
            break;
         case 20068:
            ProfileScreen profileScreen = new ProfileScreen(GameView.context);
            MainActivity.gameView.addPanel(profileScreen);
            profileScreen.refresh();
            break;
         case 20070:
            // tipShown is set before the tip is built; removal code 20070 sets it back to false.
            GameState.tipShown = true;
            SkillTipView skillTip = new SkillTipView(GameView.context, msg.arg1);
            MainActivity.container.addView(skillTip, MainActivity.containerParams);
            skillTip.buildView();
            break;
         case 20071:
            BonusPanelView tab = new BonusPanelView(GameView.context);
            MainActivity.gameView.addPanel(tab);
            break;
         case 20072:
            // Like 20051, attached without containerParams; refreshDetail runs after the field is
            // set.
            LevelBarView levelBar = new LevelBarView(GameView.context, msg.arg1);
            MainActivity.container.addView(levelBar);
            // Recorded in GameView.levelBarView and cleared by removal code 20072.
            GameView.levelBarView = levelBar;
            levelBar.refreshDetail();
         }
      }
   }
}
