package com.zendarel.sanguo.uc;

import static com.zendarel.sanguo.uc.GameRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.Strings;
import standin.server.HeroFlow;
import standin.server.PacketWriter;
import standin.server.World;
import view.ActionMenuView;
import view.FormationView;
import view.HeroListPanel;
import view.PlayerInfoPanel;
import view.SelectionView;
import view.ShopPanel;
import view.SkillView;
import view.TabbedGridView;
import view.UnitDetailView;
import view.UpgradePanel2;

/** Lineup and combos, equipment, hero level-up, skills, compose, workshop. */
@RunWith(RobolectricTestRunner.class)
public class HeroJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own GameRun,
     * GameServer and World, started before the test and stopped after it.
     */
    @Rule
    public final GameRun run = new GameRun();
    /**
     * Reads run, which works only because run is declared and initialized above; with the two
     * fields swapped, run would still be null here.
     */
    final World world = run.server.world;
    /**
     * Assigned by the first line of every test; hero and unitHeroes read it, so they may only be
     * called after addRole.
     */
    World.Role role;

    @Test
    public void lineupPlacesAHeroAndListsItsCombos() throws Exception {
        // In the five-number form of addRole the arguments after the name are level, coins, gems
        // and one more value: level 20, 5000 coins, 300 gems.
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        // Type 3 gives template 203 and group 3, so the crossbowman joins the combos keyed by
        // group 3.
        World.Hero crossbow = hero(9001, "Crossbowman", 3);
        run.enterCity();
        GameRun.click(MainActivity.gameView.currentPage(), 800001);
        FormationView lineup = run.waitFor(10, FormationView.class);
        assertTrue(text(lineup).contains("Crane wing"));
        // Level 20 is below 33, so this button only answers with the message formatted with "33",
        // the same format the HUD test fills with each button's required level.
        GameRun.click(lineup, 800010);
        assertTrue(GameRun.shows(Strings.format(2131099921, "33")));
        // Picks the fourth hero-slot view (index 3), then confirms with 800007; slot 7 must then
        // hold the crossbowman both in the client's main card and in the server's lineup.
        GameRun.clickNth(lineup, "HeroSlotClickListener", 3);
        GameRun.click(lineup, 800007);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.mainCard.slots[7] == crossbow.id, 10000L));
        assertEquals(crossbow.id, HeroFlow.of(world, role).lineup[7]);

        // The first combo popup must name the "Shield wall" combo, and its message button opens a
        // HeroListPanel that lists it too.
        GameRun.clickNth(lineup, "ComboPopupListener", 0);
        assertTrue(text(lineup), text(lineup).contains("Shield wall (Footman"));
        GameRun.clickNth(lineup, "SendMessageClickListener", 0);
        HeroListPanel combos = run.waitFor(10, HeroListPanel.class);
        assertTrue(text(combos), text(combos).contains("Shield wall"));
    }

    @Test
    public void lineupRefusesASixthHeroAndRemovingTheLord() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        // The server's lineup array is changed in place before entering, so the client loads slots
        // 5 to 7 already filled.
        int[] lineup = HeroFlow.of(world, role).lineup;
        lineup[5] = hero(9001, "Crossbowman", 3).id;
        lineup[6] = hero(9002, "Lancer", 4).id;
        lineup[7] = hero(9003, "Rider", 5).id;
        role.formationCells = 0x1FE;
        run.enterCity();
        GameRun.click(MainActivity.gameView.currentPage(), 800001);
        FormationView formation = run.waitFor(10, FormationView.class);
        // With those slots taken, 800000 must be answered only by a message.
        GameRun.click(formation, 800000);
        assertTrue(GameRun.shows(Strings.get(2131101034)));
        // Picks the third hero slot (index 2) and tries 800008 with it, which must also be
        // refused.
        GameRun.clickNth(formation, "HeroSlotClickListener", 2);
        GameRun.click(formation, 800008);
        assertTrue(GameRun.shows(Strings.get(2131102135)));
        // Two clicks on 800004 are made before its refusal message is expected.
        GameRun.click(formation, 800004);
        GameRun.click(formation, 800004);
        assertTrue(GameRun.shows(Strings.get(2131102136)));
        // Slot 8 still 0 and slot 4 still Integer.MAX_VALUE show that none of the refused steps
        // reached the server's lineup.
        assertEquals(0, HeroFlow.of(world, role).lineup[8]);
        assertEquals(Integer.MAX_VALUE, HeroFlow.of(world, role).lineup[4]);
    }

    @Test
    public void hudButtonsBelowTheirLevelOnlyHintAndShowOnALevelUp() throws Exception {
        // Level 2 is below every entry of levels, so all four buttons start INVISIBLE.
        role = world.addRole(world.sdkAccount, 1, "Liubei", 2, 5000, 300, 80);
        run.enterCity();
        View hud = MainActivity.gameView.currentPage();
        int[] buttons = { 800012, 800001, 800005, 800002 };
        String[] levels = { "3", "5", "12", "30" };
        // performClick still fires on an invisible view, so each button is clicked anyway and must
        // only show its level, e.g. 800005 with "12".
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.INVISIBLE, hud.findViewById(buttons[i]).getVisibility());
            GameRun.click(hud, buttons[i]);
            assertTrue(GameRun.shows(Strings.format(2131099921, levels[i])));
        }
        // None of the hint clicks opened another screen.
        assertTrue(MainActivity.gameView.currentPage() instanceof ActionMenuView);

        // The client is expected to learn of level 21 only from this pushed role delta; the level
        // change and the push happen while holding the world's monitor.
        synchronized (world) {
            role.level = 21;
            run.server.push(new PacketWriter(13).status(0).delta(role));
        }
        // Level 21 covers 3, 5 and 12, so those three buttons and four others must turn VISIBLE,
        // while 800002, which needs 30, stays INVISIBLE.
        int[] reached = { 800012, 800001, 800000, 800005, 800017, 800013, 800025 };
        assertTrue(GameRun.until(() -> {
            for (int id : reached) {
                if (hud.findViewById(id).getVisibility() != View.VISIBLE) return false;
            }
            return true;
        }, 10000L));
        assertEquals(View.INVISIBLE, hud.findViewById(800002).getVisibility());
    }

    @Test
    public void equipmentUpgradeAndReplacementTakeTheirGold() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        // Index 1 of the role's heroes; the role starts with at least two heroes, as unitHeroes
        // also relies on.
        World.Hero archer = role.heroes.get(1);
        // Six pieces with ids WEAPON + 0 to 5, the first at level 7; they are stored under the
        // archer's id, apart from the role's own set.
        HeroFlow.Equip[] worn = new HeroFlow.Equip[6];
        for (int i = 0; i < worn.length; i++) {
            worn[i] = new HeroFlow.Equip();
            worn[i].id = HeroFlow.WEAPON + i;
        }
        worn[0].level = 7;
        HeroFlow.of(world, role).equipment.put(archer.id, worn);
        run.enterCity();
        GameRun.click(MainActivity.gameView.currentPage(), 800012);
        UpgradePanel2 equipment = run.waitFor(10, UpgradePanel2.class);
        assertTrue(run.server.log.toString(), GameRun.until(() -> equipment.findViewById(800001) != null, 10000L));
        assertTrue(text(equipment), text(equipment).contains("Sword"));
        GameRun.click(equipment, 800001);
        // First upgrade: item 0 goes from level 1 to 2 and coins from 5000 to 4600 (400), with
        // stat 17 following the coin count.
        assertTrue(GameRun.until(() -> GameState.player.getStat((byte) 17) == 4600, 10000L));
        assertEquals(2, GameState.player.items[0].level);
        assertEquals(4600, role.coins);

        // Unlock, then submit, raises the same item from 2 to 5 for 1000 more (4600 to 3600).
        GameRun.clickNth(equipment, "UnlockClickListener", 0);
        GameRun.clickNth(equipment, "SubmitClickListener2", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.player.items[0].level == 5, 10000L));
        assertEquals(3600, GameState.player.getStat((byte) 17));
        assertEquals(3600, role.coins);

        // The second item view switches the panel to the archer, whose first piece is at level 7.
        GameRun.clickNth(equipment, "ItemSelectClickListener2", 1);
        assertTrue(GameRun.until(() -> equipment.findViewById(800001) != null, 10000L));
        assertEquals(archer.id, equipment.selectedItem.id);
        GameRun.click(equipment, 800001);
        // Upgrading the archer's piece from 7 to 8 costs 1600 (3600 to 2000); the role's own
        // piece, keyed by role.id, stays at 5, so only the archer's set changed.
        assertTrue(run.server.log.toString(), GameRun.until(() -> worn[0].level == 8, 10000L));
        assertEquals(5, HeroFlow.of(world, role).equipment.get(role.id)[0].level);
        assertEquals(2000, role.coins);
    }

    @Test
    public void equipmentUpgradeRefusedWithoutGold() throws Exception {
        // 100 coins, below the 400 the first upgrade took in the test above.
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 100, 300, 80);
        run.enterCity();
        GameRun.click(MainActivity.gameView.currentPage(), 800012);
        UpgradePanel2 equipment = run.waitFor(10, UpgradePanel2.class);
        assertTrue(GameRun.until(() -> equipment.findViewById(800001) != null, 10000L));
        GameRun.click(equipment, 800001);
        assertTrue(GameRun.shows("Not enough gold"));
        assertEquals(1, GameState.player.items[0].level);
        assertEquals(100, role.coins);
    }

    @Test
    public void heroAbsorbsAnotherHeroAndLevelsUp() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        // Both heroes share group 0 at level 2, and the first one, returned as footman, holds 50
        // exp.
        World.Hero footman = unitHeroes(2, 2);
        footman.exp = 50;
        World.Hero archer = role.heroes.get(1);
        UnitDetailView detail = openUnitDetail();
        // Toggles the first candidate card, then confirms the absorption.
        GameRun.clickNth(detail, "CardToggleClickListener", 0);
        GameRun.clickNth(detail, "TeamConfirmClickListener", 0);
        // The server drops the absorbed archer (two heroes to one), the client's footman reaches
        // level 3, and the log records combine_unit with the absorbing hero's id before the
        // absorbed one's.
        assertTrue(run.server.log.toString(), GameRun.until(() -> role.heroes.size() == 1, 10000L));
        assertTrue(GameRun.until(() -> GameState.player.findCard(footman.id).level == 3, 10000L));
        assertEquals(null, GameState.player.findCard(archer.id));
        assertTrue(run.server.log.toString().contains("combine_unit " + footman.id + " " + archer.id));
    }

    @Test
    public void heroLevelUpRefusesNoChoiceAndAStrongerHero() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        // Levels 2 and 3, so the other hero is stronger than the one selected.
        unitHeroes(2, 3);
        UnitDetailView detail = openUnitDetail();
        // Confirming before any card is chosen must give the error_exp_not_full text.
        GameRun.clickNth(detail, "TeamConfirmClickListener", 0);
        assertTrue(GameRun.shows(Strings.get(R.string.error_exp_not_full)));
        GameRun.clickNth(detail, "CardToggleClickListener", 0);
        GameRun.clickNth(detail, "TeamConfirmClickListener", 0);
        assertTrue(GameRun.shows(Strings.get(2131099783)));
        // Both refusals leave the server with the two seeded heroes.
        assertEquals(2, role.heroes.size());
    }

    @Test
    public void skillTrainsWithItsMaterialsAndGemsFinishIt() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 40, 5000, 300, 80);
        SkillView skills = openSkills();
        // Training spends item 102 down to 2 and starts a timed training; the skill is still at
        // level 1 while it runs.
        GameRun.clickNth(skills, "SkillUpgradeListener", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.player.inventory.getCount(102) == 2, 10000L));
        assertTrue(GameRun.until(() -> GameState.player.isSkillTraining(), 10000L));
        assertEquals(1, GameState.player.findSkill((short) 1).level);

        // Finishing with gems costs one (300 to 299) and sets the skill to level 2 on both sides.
        GameRun.clickNth(skills, "SelectClickListener", 0);
        GameRun.clickNth(skills, "BuyClickListener3", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.player.findSkill((short) 1).level == 2, 10000L));
        assertEquals(299, GameState.player.getStat((byte) 15));
        assertEquals(2, HeroFlow.of(world, role).skills.get(0).level);
    }

    @Test
    public void skillRefusesTooFewMaterialsAndListsWhereTheyDropToFightThere() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 40, 5000, 300, 80);
        // Index 1 of the role's items is item 102, as the HUD workshop test shows; one is too few,
        // and the refusal names "Iron ore".
        role.items.get(1).count = 1;
        SkillView skills = openSkills();
        GameRun.clickNth(skills, "SkillUpgradeListener", 0);
        assertTrue(GameRun.shows(Strings.format(2131102141, "Iron ore")));
        GameRun.clickNth(skills, "SkillHintListener", 0);
        // The hint opens a TabbedGridView that lists five places, among them "Yellow Turban camp".
        assertTrue(GameRun.until(() -> TabbedGridView.shown != null && TabbedGridView.shown.items6 != null, 10000L));
        assertEquals(5, TabbedGridView.shown.items6.size());
        assertTrue(GameRun.until(() -> text(TabbedGridView.shown).contains("Yellow Turban camp"), 10000L));
        assertEquals(1, HeroFlow.of(world, role).skills.get(0).level);
        // Using the first entry starts a fight there, which the server records by role.stamina
        // reaching 75.
        GameRun.clickNth(TabbedGridView.shown, "ItemUseClickListener", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> role.stamina == 75, 10000L));
    }

    @Test
    public void composeMergesThreeIntoTheNextItem() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 30, 5000, 300, 80);
        SelectionView compose = openCompose();
        // Merges three of the first item, 101, into one 104: the client's count of 101 drops to 0,
        // and the server's newest item holds 1.
        GameRun.clickNth(compose, "FirstActionListener", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.player.inventory.getCount(104) == 1, 10000L));
        assertEquals(0, GameState.player.inventory.getCount(101));
        assertEquals(1, role.items.get(role.items.size() - 1).count);
    }

    @Test
    public void composeRefusesFewerThanThree() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 30, 5000, 300, 80);
        // Two is below the three a merge needs, so the count must stay 2.
        role.items.get(0).count = 2;
        SelectionView compose = openCompose();
        GameRun.clickNth(compose, "FirstActionListener", 0);
        assertTrue(GameRun.shows(Strings.getString(R.string.item_not_enough)));
        assertEquals(2, role.items.get(0).count);
    }

    @Test
    public void workshopBuysWithGoldAndOre() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 30, 5000, 300, 80);
        ShopPanel workshop = openWorkshopRewards();
        // The first buy takes 500 coins (5000 to 4500) and brings item 102 to 3, with stat 17
        // matching.
        GameRun.clickNth(workshop, "BuyClickListener2", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> role.coins == 4500, 10000L));
        assertTrue(GameRun.until(() -> GameState.player.inventory.getCount(102) == 3, 10000L));
        assertEquals(4500, GameState.player.getStat((byte) 17));
    }

    @Test
    public void workshopFromTheHudTrainsWithOre() throws Exception {
        role = world.addRole(world.sdkAccount, 1, "Liubei", 20, 5000, 300, 80);
        run.enterCity();
        // At level 20, HUD button 800005 (gated at 12) opens the workshop directly; its counter
        // goes from 0/10 to 1/10 and item 102 reaches 3 on both sides.
        GameRun.click(MainActivity.gameView.currentPage(), 800005);
        ShopPanel workshop = run.waitFor(10, ShopPanel.class);
        assertTrue(GameRun.until(() -> text(workshop).contains("0/10"), 10000L));
        GameRun.clickNth(workshop, "BuyCardWithItemClickListener", 0);
        assertTrue(run.server.log.toString(), GameRun.until(() -> GameState.player.inventory.getCount(102) == 3, 10000L));
        assertTrue(GameRun.until(() -> text(workshop).contains("1/10"), 10000L));
        assertEquals(3, role.items.get(1).count);
    }

    @Test
    public void workshopRefusesTooLittleGold() throws Exception {
        // 100 coins, below the 500 the buy took above; the text is read without waiting, so the
        // refusal must appear during the click itself.
        role = world.addRole(world.sdkAccount, 1, "Liubei", 30, 100, 300, 80);
        ShopPanel workshop = openWorkshopRewards();
        GameRun.clickNth(workshop, "BuyClickListener2", 0);
        assertTrue(text(workshop).contains("Not enough gold."));
        assertEquals(100, role.coins);
    }

    private UnitDetailView openUnitDetail() throws Exception {
        // Service 0 of the hub opens the unit screen, where the first hero is then selected.
        GameRun.clickNth(openPlayerInfo(), "ActionClickListener3", 0);
        UnitDetailView detail = run.waitFor(10, UnitDetailView.class);
        GameRun.clickNth(detail, "SelectHeroClickListener", 0);
        return detail;
    }

    private SkillView openSkills() throws Exception {
        // Service 4 of the hub is the skill screen.
        GameRun.clickNth(openPlayerInfo(), "ActionClickListener3", 4);
        return run.waitFor(10, SkillView.class);
    }

    private SelectionView openCompose() throws Exception {
        run.enterCity();
        // HUD button 800002 needs level 30 (see the HUD test), which the compose tests give.
        GameRun.click(MainActivity.gameView.currentPage(), 800002);
        return run.waitFor(10, SelectionView.class);
    }

    private ShopPanel openWorkshopRewards() throws Exception {
        // Service 5 of the hub must open the workshop at tier 1.
        GameRun.clickNth(openPlayerInfo(), "ActionClickListener3", 5);
        ShopPanel workshop = run.waitFor(10, ShopPanel.class);
        assertEquals(1, workshop.tier);
        return workshop;
    }

    /** The guide hub of services, opened as its (never laid out) HUD button 800015 does. */
    private PlayerInfoPanel openPlayerInfo() throws Exception {
        run.enterCity();
        // The message only takes effect when the main looper runs, which waitFor does.
        Message message = GameView.dialogHandler.obtainMessage(20013, 0, 0);
        GameView.dialogHandler.sendMessage(message);
        return run.waitFor(10, PlayerInfoPanel.class);
    }

    /** The role's two heroes as this screen needs them: one group, star levels a and b. */
    private World.Hero unitHeroes(int a, int b) {
        // cardId is set to the hero's own id and every hero is put in group 0, so the screen
        // offers each hero as a candidate for the other.
        for (World.Hero hero : role.heroes) {
            hero.cardId = hero.id;
            hero.group = 0;
        }
        role.heroes.get(0).level = a;
        role.heroes.get(1).level = b;
        return role.heroes.get(0);
    }

    /** A hero of the role's data, its type also its group (the combos' key). */
    private World.Hero hero(int id, String name, int type) {
        // E.g. id 9002 with type 4 gives cardId 9002, template 204 and level 3.
        World.Hero hero = new World.Hero();
        hero.id = id;
        hero.cardId = id;
        hero.templateId = 200 + type;
        hero.typeId = type;
        hero.name = name;
        hero.level = 3;
        role.heroes.add(hero);
        // Regroups every hero of the role by its type, the seeded ones too, so the combos see one
        // group per type.
        for (World.Hero other : role.heroes) {
            other.group = other.typeId;
        }
        return hero;
    }
}
