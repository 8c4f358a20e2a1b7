package com.zendarel.sanguo.uc;

public final class R {
    public static final class anim {
        public static final int arrow_down=0x7f040000;
        public static final int arrow_left=0x7f040001;
        public static final int arrow_right=0x7f040002;
        public static final int arrow_up=0x7f040003;
        public static final int battle_lose_skill=0x7f040004;
        public static final int battle_lose_upgrade=0x7f040005;
        public static final int broadcast=0x7f040006;
        public static final int broadcast2=0x7f040007;
        public static final int cardend=0x7f040008;
        public static final int cardlight=0x7f040009;
        public static final int cardlight2=0x7f04000a;
        public static final int cardrandom=0x7f04000b;
        public static final int cardstart=0x7f04000c;
        public static final int click=0x7f04000d;
        public static final int clickhilight=0x7f04000e;
        public static final int diamond_remove=0x7f04000f;
        public static final int diamond_selected=0x7f040010;
        public static final int diamondbg=0x7f040011;
        public static final int fire=0x7f040012;
        public static final int gifthilight=0x7f040013;
        public static final int gifthilight2=0x7f040014;
        public static final int guagua=0x7f040015;
        public static final int hire_hero=0x7f040016;
        public static final int item_attach=0x7f040017;
        public static final int item_upgrade=0x7f040018;
        public static final int levelup=0x7f040019;
        public static final int loading=0x7f04001a;
        public static final int max=0x7f04001b;
        public static final int monery_tree1=0x7f04001c;
        public static final int monery_tree2=0x7f04001d;
        public static final int present=0x7f04001e;
        public static final int push_down_in=0x7f04001f;
        public static final int push_down_out=0x7f040020;
        public static final int push_left_in=0x7f040021;
        public static final int push_left_out=0x7f040022;
        public static final int push_right_in=0x7f040023;
        public static final int push_right_out=0x7f040024;
        public static final int push_up_in=0x7f040025;
        public static final int push_up_out=0x7f040026;
        public static final int skilllight=0x7f040027;
        public static final int skilllight2=0x7f040028;
        public static final int start_tips=0x7f040029;
    }
    public static final class attr {
        public static final int aniID=0x7f010004;
        public static final int disableID=0x7f010005;
        public static final int pressedID=0x7f010006;
        public static final int tabLayout=0x7f010003;
        public static final int tabStripEnabled=0x7f010000;
        public static final int tabStripLeft=0x7f010001;
        public static final int tabStripRight=0x7f010002;
    }
    public static final class id {
        public static final int mainLayout=0x7f080000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bg_battle=0x7f050000;
        public static final int bg_city=0x7f050001;
        public static final int bg_diamond=0x7f050002;
        public static final int bg_hire=0x7f050003;
        public static final int bg_instance=0x7f050004;
        public static final int bg_lose=0x7f050005;
        public static final int bg_mall=0x7f050006;
        public static final int bg_title=0x7f050007;
        public static final int bg_toplist=0x7f050008;
        public static final int bg_win=0x7f050009;
        public static final int eff_add_friend=0x7f05000a;
        public static final int eff_atk_melee=0x7f05000b;
        public static final int eff_atk_range=0x7f05000c;
        public static final int eff_atk_skill=0x7f05000d;
        public static final int eff_attach=0x7f05000e;
        public static final int eff_attach_degrade=0x7f05000f;
        public static final int eff_attach_fail=0x7f050010;
        public static final int eff_attach_success=0x7f050011;
        public static final int eff_battle_start=0x7f050012;
        public static final int eff_button=0x7f050013;
        public static final int eff_close=0x7f050014;
        public static final int eff_compose=0x7f050015;
        public static final int eff_create=0x7f050016;
        public static final int eff_critical=0x7f050017;
        public static final int eff_dialog=0x7f050018;
        public static final int eff_diamond_end=0x7f050019;
        public static final int eff_diamond_remove=0x7f05001a;
        public static final int eff_diamond_select=0x7f05001b;
        public static final int eff_fightback=0x7f05001c;
        public static final int eff_fire_hero=0x7f05001d;
        public static final int eff_hiretop_click=0x7f05001e;
        public static final int eff_hiretop_open=0x7f05001f;
        public static final int eff_hiretop_start=0x7f050020;
        public static final int eff_injured=0x7f050021;
        public static final int eff_level_up=0x7f050022;
        public static final int eff_lottery=0x7f050023;
        public static final int eff_matrix=0x7f050024;
        public static final int eff_money=0x7f050025;
        public static final int eff_money_tree=0x7f050026;
        public static final int eff_msg=0x7f050027;
        public static final int eff_not_enough=0x7f050028;
        public static final int eff_notice=0x7f050029;
        public static final int eff_open=0x7f05002a;
        public static final int eff_power=0x7f05002b;
        public static final int eff_qickhide=0x7f05002c;
        public static final int eff_quit_game=0x7f05002d;
        public static final int eff_reward=0x7f05002e;
        public static final int eff_skill_101=0x7f05002f;
        public static final int eff_skill_102=0x7f050030;
        public static final int eff_skill_107=0x7f050031;
        public static final int eff_skill_109=0x7f050032;
        public static final int eff_skill_111=0x7f050033;
        public static final int eff_skill_115=0x7f050034;
        public static final int eff_skill_118=0x7f050035;
        public static final int eff_skill_128=0x7f050036;
        public static final int eff_skill_130=0x7f050037;
        public static final int eff_skill_132=0x7f050038;
        public static final int eff_skill_54=0x7f050039;
        public static final int eff_skill_55=0x7f05003a;
        public static final int eff_skill_56=0x7f05003b;
        public static final int eff_skill_57=0x7f05003c;
        public static final int eff_skill_58=0x7f05003d;
        public static final int eff_skill_59=0x7f05003e;
        public static final int eff_skill_62=0x7f05003f;
        public static final int eff_skill_65=0x7f050040;
        public static final int eff_skill_66=0x7f050041;
        public static final int eff_skill_68=0x7f050042;
        public static final int eff_skill_69=0x7f050043;
        public static final int eff_skill_70=0x7f050044;
        public static final int eff_skill_73=0x7f050045;
        public static final int eff_skill_74=0x7f050046;
        public static final int eff_skill_77=0x7f050047;
        public static final int eff_skill_78=0x7f050048;
        public static final int eff_skill_93=0x7f050049;
        public static final int eff_skill_96=0x7f05004a;
        public static final int eff_skill_97=0x7f05004b;
        public static final int eff_skill_bless=0x7f05004c;
        public static final int eff_skill_curse=0x7f05004d;
        public static final int eff_skill_fire=0x7f05004e;
        public static final int eff_skill_ice=0x7f05004f;
        public static final int eff_skill_thunder=0x7f050050;
        public static final int eff_skill_upgrade=0x7f050051;
        public static final int eff_skill_wind=0x7f050052;
        public static final int eff_star=0x7f050053;
        public static final int eff_upgrade=0x7f050054;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class styleable {
        public static final int[] MyImageButton = {
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int MyImageButton_aniID = 0;
        public static final int MyImageButton_disableID = 1;
        public static final int MyImageButton_pressedID = 2;
        public static final int[] TabWidget = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int TabWidget_tabLayout = 3;
        public static final int TabWidget_tabStripEnabled = 0;
        public static final int TabWidget_tabStripLeft = 1;
        public static final int TabWidget_tabStripRight = 2;
    }
}
