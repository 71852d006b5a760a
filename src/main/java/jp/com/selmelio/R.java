package jp.com.selmelio;

public final class R {
    public static final class anim {
        public static final int translate_open_enter = 0x7f040000;
        public static final int translate_open_exit = 0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int anim = 0x7f020000;
        public static final int anim_mirage = 0x7f020001;
        public static final int selmelio0_x0_y0 = 0x7f020002;
        public static final int selmelio0_x1_y0 = 0x7f020003;
        public static final int selmelio0_x2_y0 = 0x7f020004;
        public static final int selmelio0_x3_y0 = 0x7f020005;
        public static final int selmelio0_x4_y0 = 0x7f020006;
        public static final int selmelio0_x5_y0 = 0x7f020007;
        public static final int selmelio1_x0_y0 = 0x7f020008;
        public static final int selmelio1_x1_y0 = 0x7f020009;
        public static final int selmelio1_x2_y0 = 0x7f02000a;
        public static final int selmelio1_x3_y0 = 0x7f02000b;
        public static final int selmelio1_x4_y0 = 0x7f02000c;
        public static final int selmelio1_x5_y0 = 0x7f02000d;
        public static final int dice1 = 0x7f02000e;
        public static final int dice2 = 0x7f02000f;
        public static final int dice3 = 0x7f020010;
        public static final int dice4 = 0x7f020011;
        public static final int dice5 = 0x7f020012;
        public static final int dice6 = 0x7f020013;
        public static final int dicesaber = 0x7f020014;
        public static final int henshin_beast = 0x7f020015;
        public static final int ic_action_search = 0x7f020016;
        public static final int ic_launcher = 0x7f020017;
        public static final int img_baffallo = 0x7f020018;
        public static final int img_chameleon = 0x7f020019;
        public static final int img_dolphin = 0x7f02001a;
        public static final int img_falcon = 0x7f02001b;
        public static final int img_griffon = 0x7f02001c;
        public static final int img_hyper = 0x7f02001d;
        public static final int kick_strick = 0x7f02001e;
        public static final int miragemagnum = 0x7f02001f;
        public static final int miragemagnum_off = 0x7f020020;
        public static final int miragemagnum_on = 0x7f020021;
        public static final int ring_beast = 0x7f020022;
        public static final int ring_buffalo = 0x7f020023;
        public static final int ring_chameleon = 0x7f020024;
        public static final int ring_dolphin = 0x7f020025;
        public static final int ring_falcon = 0x7f020026;
        public static final int ring_griffon = 0x7f020027;
        public static final int ring_hyper = 0x7f020028;
        public static final int ring_hyper2 = 0x7f020029;
        public static final int saberstrike_baffallo_4 = 0x7f02002a;
        public static final int saberstrike_chameleon_1 = 0x7f02002b;
        public static final int saberstrike_dolphin_6 = 0x7f02002c;
        public static final int saberstrike_falcon_1 = 0x7f02002d;
        public static final int saberstrike_falcon_6 = 0x7f02002e;
    }
    public static final class id {
        public static final int DriverLayout = 0x7f080000;
        public static final int LinearLayout = 0x7f080009;
        public static final int dicesaber = 0x7f080012;
        public static final int driver = 0x7f080001;
        public static final int driver_0_0 = 0x7f080002;
        public static final int driver_1_0 = 0x7f080003;
        public static final int driver_2_0 = 0x7f080004;
        public static final int driver_3_0 = 0x7f080005;
        public static final int driver_4_0 = 0x7f080006;
        public static final int driver_5_0 = 0x7f080007;
        public static final int henshin_ring = 0x7f080010;
        public static final int magic_ring = 0x7f080008;
        public static final int ring_beast = 0x7f080011;
        public static final int ring_buffalo = 0x7f08000c;
        public static final int ring_chameleon = 0x7f08000b;
        public static final int ring_dolphin = 0x7f08000d;
        public static final int ring_falcon = 0x7f08000a;
        public static final int ring_griffon = 0x7f08000e;
        public static final int ring_hyper = 0x7f08000f;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
    }
    public static final class raw {
        public static final int attack1 = 0x7f050000;
        public static final int attack2 = 0x7f050001;
        public static final int attack3 = 0x7f050002;
        public static final int driver_off = 0x7f050003;
        public static final int driver_on = 0x7f050004;
        public static final int henshin_buffalo = 0x7f050005;
        public static final int henshin_chameleon = 0x7f050006;
        public static final int henshin_dolphin = 0x7f050007;
        public static final int henshin_falcon = 0x7f050008;
        public static final int henshin_griffon = 0x7f050009;
        public static final int henshin_hyper = 0x7f05000a;
        public static final int kickstrike = 0x7f05000b;
        public static final int kickstrike_buffalo = 0x7f05000c;
        public static final int kickstrike_cameleon = 0x7f05000d;
        public static final int kickstrike_dolphin = 0x7f05000e;
        public static final int kickstrike_falcon = 0x7f05000f;
        public static final int kickstrike_griffon = 0x7f050010;
        public static final int kickstrike_hyper = 0x7f050011;
        public static final int kickstrike_none = 0x7f050012;
        public static final int magnumstrick_attack = 0x7f050013;
        public static final int magnumstrick_call = 0x7f050014;
        public static final int magnumstrick_start = 0x7f050015;
        public static final int magnumstrick_waiting = 0x7f050016;
        public static final int magnumstrick_waiting2 = 0x7f050017;
        public static final int open = 0x7f050018;
        public static final int saber_attack1 = 0x7f050019;
        public static final int saber_attack2 = 0x7f05001a;
        public static final int saber_attack3 = 0x7f05001b;
        public static final int saber_in = 0x7f05001c;
        public static final int saber_number1 = 0x7f05001d;
        public static final int saber_number2 = 0x7f05001e;
        public static final int saber_number3 = 0x7f05001f;
        public static final int saber_number4 = 0x7f050020;
        public static final int saber_number5 = 0x7f050021;
        public static final int saber_number6 = 0x7f050022;
        public static final int saber_on = 0x7f050023;
        public static final int saber_wait = 0x7f050024;
        public static final int saberstrike = 0x7f050025;
        public static final int saberstrike1_attack = 0x7f050026;
        public static final int saberstrike1_wait = 0x7f050027;
        public static final int saberstrike2_attack = 0x7f050028;
        public static final int saberstrike2_wait = 0x7f050029;
        public static final int saberstrike6_attack = 0x7f05002a;
        public static final int saberstrike6_wait = 0x7f05002b;
        public static final int set = 0x7f05002c;
        public static final int wait = 0x7f05002d;
        public static final int wait_start = 0x7f05002e;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int title_activity_beast_driver = 0x7f060001;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070000;
        public static final int DialogEffect = 0x7f070001;
    }
}
