package com.dalbetix;

/**
 * Resource-id holder with the nested classes dimen, color, attr, array and anim.
 */
public final class R {

	public static final class dimen {
		public static int umeng_socialize_pad_window_height=0x7f070001;
		public static int umeng_socialize_pad_window_width=0x7f070002;
		
		public static int d6_5=0x7f070029;
		public static int d7=0x7f07002a;
		public static int d70=0x7f0700a8;
		public static int d700=0x7f070594;
		public static int d700_5=0x7f070595;
		public static int d70_5=0x7f0700a9;
		public static int d71=0x7f0700aa;
		public static int d71_5=0x7f0700ab;
		public static int d72=0x7f0700ac;
		public static int d72_5=0x7f0700ad;
		public static int d73=0x7f0700ae;
		public static int d73_5=0x7f0700af;
		public static int d74=0x7f0700b0;
		public static int d74_5=0x7f0700b1;
		public static int d75=0x7f0700b2;
		public static int d75_5=0x7f0700b3;
		public static int d76=0x7f0700b4;
		public static int d76_5=0x7f0700b5;
		public static int d77=0x7f0700b6;
		public static int d77_5=0x7f0700b7;
		public static int d78=0x7f0700b8;
		public static int d78_5=0x7f0700b9;
		public static int d79=0x7f0700ba;
		public static int d79_5=0x7f0700bb;
		public static int d7_5=0x7f07002b;
		public static int d8=0x7f07002c;
		public static int d80=0x7f0700bc;
		public static int d80_5=0x7f0700bd;
		public static int d81=0x7f0700be;
		public static int d81_5=0x7f0700bf;
		public static int d82=0x7f0700c0;
		public static int d82_5=0x7f0700c1;
		public static int d83=0x7f0700c2;
		public static int d83_5=0x7f0700c3;
		public static int d84=0x7f0700c4;
		public static int d84_5=0x7f0700c5;
		public static int d85=0x7f0700c6;
		public static int d85_5=0x7f0700c7;
		public static int d86=0x7f0700c8;
		public static int d86_5=0x7f0700c9;
		public static int d87=0x7f0700ca;
		public static int d87_5=0x7f0700cb;
		public static int d88=0x7f0700cc;
		public static int d88_5=0x7f0700cd;
		public static int d89=0x7f0700ce;
		public static int d89_5=0x7f0700cf;
		public static int d8_5=0x7f07002d;
		public static int d9=0x7f07002e;
		public static int d90=0x7f0700d0;
		public static int d90_5=0x7f0700d1;
		public static int d91=0x7f0700d2;
		public static int d91_5=0x7f0700d3;
		public static int d92=0x7f0700d4;
		public static int d92_5=0x7f0700d5;
		public static int d93=0x7f0700d6;
		public static int d93_5=0x7f0700d7;
		public static int d94=0x7f0700d8;
		public static int d94_5=0x7f0700d9;
		public static int d95=0x7f0700da;
		public static int d95_5=0x7f0700db;
		public static int d96=0x7f0700dc;
		public static int d96_5=0x7f0700dd;
		public static int d97=0x7f0700de;
		public static int d97_5=0x7f0700df;
		public static int d98=0x7f0700e0;
		public static int d98_5=0x7f0700e1;
		public static int d99=0x7f0700e2;
		public static int d99_5=0x7f0700e3;
		public static int d9_5=0x7f07002f;
		public static int dl1=0x7f07001c;
		public static int dl10=0x7f07000a;
		public static int dl10_5=0x7f070009;
		public static int dl11=0x7f070008;
		public static int dl11_5=0x7f070007;
		public static int dl12=0x7f070006;
		public static int dl12_5=0x7f070005;
		public static int dl13=0x7f070004;
		public static int dl13_5=0x7f070003;
		public static int dl1_5=0x7f07001b;
		public static int dl2=0x7f07001a;
		public static int dl2_5=0x7f070019;
		public static int dl3=0x7f070018;
		public static int dl3_5=0x7f070017;
		public static int dl4=0x7f070016;
		public static int dl4_5=0x7f070015;
		public static int dl5=0x7f070014;
		public static int dl5_5=0x7f070013;
		public static int dl6=0x7f070012;
		public static int dl6_5=0x7f070011;
		public static int dl7=0x7f070010;
		public static int dl7_5=0x7f07000f;
		public static int dl8=0x7f07000e;
		public static int dl8_5=0x7f07000d;
		public static int dl9=0x7f07000c;
		public static int dl9_5=0x7f07000b;
		public static int s0_5=0x7f070596;
		public static int s1=0x7f070597;
		public static int s10=0x7f0705a9;
		public static int s10_5=0x7f0705aa;
		public static int s11=0x7f0705ab;
		public static int s11_5=0x7f0705ac;
		public static int s12=0x7f0705ad;
		public static int s12_5=0x7f0705ae;
		public static int s13=0x7f0705af;
		public static int s13_5=0x7f0705b0;
		public static int s14=0x7f0705b1;
		public static int s14_5=0x7f0705b2;
		public static int s15=0x7f0705b3;
		public static int s15_5=0x7f0705b4;
		public static int s16=0x7f0705b5;
		public static int s16_5=0x7f0705b6;
		public static int s17=0x7f0705b7;
		public static int s17_5=0x7f0705b8;
		public static int s18=0x7f0705b9;
		public static int s18_5=0x7f0705ba;
		public static int s19=0x7f0705bb;
		public static int s19_5=0x7f0705bc;
		public static int s1_5=0x7f070598;
		public static int s2=0x7f070599;
		public static int s20=0x7f0705bd;
		public static int s20_5=0x7f0705be;
		public static int s21=0x7f0705bf;
		public static int s21_5=0x7f0705c0;
		public static int s22=0x7f0705c1;
		public static int s22_5=0x7f0705c2;
		public static int s23=0x7f0705c3;
		public static int s23_5=0x7f0705c4;
		public static int s24=0x7f0705c5;
		public static int s24_5=0x7f0705c6;
		public static int s25=0x7f0705c7;
		public static int s25_5=0x7f0705c8;
		public static int s26=0x7f0705c9;
		public static int s26_5=0x7f0705ca;
		public static int s27=0x7f0705cb;
		public static int s27_5=0x7f0705cc;
		public static int s28=0x7f0705cd;
		public static int s28_5=0x7f0705ce;
		public static int s29=0x7f0705cf;
		public static int s29_5=0x7f0705d0;
		public static int s2_5=0x7f07059a;
		public static int s3=0x7f07059b;
		public static int s30=0x7f0705d1;
		public static int s30_5=0x7f0705d2;
		public static int s31=0x7f0705d3;
		public static int s31_5=0x7f0705d4;
		public static int s32=0x7f0705d5;
		public static int s32_5=0x7f0705d6;
		public static int s33=0x7f0705d7;
		public static int s33_5=0x7f0705d8;
		public static int s34=0x7f0705d9;
		public static int s34_5=0x7f0705da;
		public static int s35=0x7f0705db;
		public static int s35_5=0x7f0705dc;
		public static int s36=0x7f0705dd;
		public static int s36_5=0x7f0705de;
		public static int s37=0x7f0705df;
		public static int s37_5=0x7f0705e0;
		public static int s38=0x7f0705e1;
		public static int s38_5=0x7f0705e2;
		public static int s39=0x7f0705e3;
		public static int s39_5=0x7f0705e4;
		public static int s3_5=0x7f07059c;
		public static int s4=0x7f07059d;
		public static int s40=0x7f0705e5;
		public static int s40_5=0x7f0705e6;
		public static int s41=0x7f0705e7;
		public static int s41_5=0x7f0705e8;
		public static int s42=0x7f0705e9;
		public static int s42_5=0x7f0705ea;
		public static int s43=0x7f0705eb;
		public static int s43_5=0x7f0705ec;
		public static int s44=0x7f0705ed;
		public static int s44_5=0x7f0705ee;
		public static int s45=0x7f0705ef;
		public static int s45_5=0x7f0705f0;
		public static int s46=0x7f0705f1;
		public static int s46_5=0x7f0705f2;
		public static int s47=0x7f0705f3;
		public static int s47_5=0x7f0705f4;
		public static int s48=0x7f0705f5;
		public static int s48_5=0x7f0705f6;
		public static int s49=0x7f0705f7;
		public static int s49_5=0x7f0705f8;
		public static int s4_5=0x7f07059e;
		public static int s5=0x7f07059f;
		public static int s50=0x7f0705f9;
		public static int s5_5=0x7f0705a0;
		public static int s6=0x7f0705a1;
		public static int s6_5=0x7f0705a2;
		public static int s7=0x7f0705a3;
		public static int s7_5=0x7f0705a4;
		public static int s8=0x7f0705a5;
		public static int s8_5=0x7f0705a6;
		public static int s9=0x7f0705a7;
		public static int s9_5=0x7f0705a8;

	}



	public static final class color {
		public static int c_000000=0x7f050046;
		public static int c_00000000=0x7f050011;
		public static int c_00333333=0x7f050080;
		public static int c_004bb4=0x7f05002a;
		public static int c_00ff0000=0x7f05007d;
		public static int c_0ffeeeee=0x7f050037;
		public static int c_11000000=0x7f05007f;
		public static int c_322b22=0x7f050093;
		public static int c_33000000=0x7f050073;
		public static int c_333333=0x7f05004d;
		public static int c_39c751=0x7f050035;
		public static int c_3f3f3f=0x7f050084;
		public static int c_44db5e=0x7f050041;
		public static int c_464646=0x7f05003e;
		public static int c_494949=0x7f050022;
		public static int c_4c000000=0x7f050066;
		public static int c_4c3f3f3f=0x7f050085;
		public static int c_4cffffff=0x7f050065;
		public static int c_4d000000=0x7f05009e;
		public static int c_4f4840=0x7f050095;
		public static int c_57004d=0x7f050043;
		public static int c_66000000=0x7f05007a;
		public static int c_666666=0x7f05004b;
		public static int c_6a3701=0x7f05002b;
		public static int c_6a3e59=0x7f050033;
		public static int c_6daedb=0x7f05009b;
		public static int c_6ed47f=0x7f05009c;
		public static int c_6eff87=0x7f050076;
		public static int c_77000000=0x7f050028;
		public static int c_777777=0x7f05002f;
		public static int c_7b000000=0x7f050030;
		public static int c_7bf1f1f1=0x7f050052;
		public static int c_7f878787=0x7f050083;
		public static int c_7fffa55c=0x7f050087;
		public static int c_866078=0x7f050025;
		public static int c_878787=0x7f050082;
		public static int c_88000000=0x7f05008e;
		public static int c_88111111=0x7f050079;
		public static int c_883f3f3f=0x7f05008f;
		public static int c_884f4840=0x7f050094;
		public static int c_88e2e4e6=0x7f050091;
		public static int c_88f1f1f1=0x7f050090;
		public static int c_88ff5656=0x7f05009a;
		public static int c_88ffa55c=0x7f050099;
		public static int c_88ffffff=0x7f050098;
		public static int c_8d5e7b=0x7f050020;
		public static int c_99111111=0x7f050038;
		public static int c_999999=0x7f050045;
		public static int c_99ffffff=0x7f050078;
		public static int c_9b9b99=0x7f05001d;
		public static int c_9dffffff=0x7f05000d;
		public static int c_9e9e9e=0x7f05007e;
		public static int c_a17e97=0x7f05001a;
		public static int c_a72126=0x7f050029;
		public static int c_a7ffb6=0x7f05009d;
		public static int c_aaffffff=0x7f050024;
		public static int c_adddff=0x7f050097;
		public static int c_b2ec6196=0x7f050055;
		public static int c_b7b6b4=0x7f05001c;
		public static int c_b7b7b7=0x7f05005c;
		public static int c_bdb0b8=0x7f05002e;
		public static int c_c5c5c3=0x7f050027;
		public static int c_c5c5c5=0x7f05003c;
		public static int c_cbcbcb=0x7f050010;
		public static int c_cc111111=0x7f05007c;
		public static int c_cccccc=0x7f05003d;
		public static int c_cecece=0x7f050015;
		public static int c_d2c2cd=0x7f05001f;
		public static int c_d2d2d2=0x7f050044;
		public static int c_d3d3d3=0x7f050034;
		public static int c_d5d5d5=0x7f050051;
		public static int c_d6ffffff=0x7f05000e;
		public static int c_dcdcdc=0x7f05003f;
		public static int c_e0e0e0=0x7f050077;
		public static int c_e2e4e6=0x7f050089;
		public static int c_e4007f=0x7f050054;
		public static int c_e4dbe0=0x7f050031;
		public static int c_e50381=0x7f05005b;
		public static int c_e5eeeeee=0x7f050081;
		public static int c_e5ffffff=0x7f05005f;
		public static int c_e6322b22=0x7f050092;
		public static int c_e7ffffff=0x7f05005d;
		public static int c_e8e6e7=0x7f050016;
		public static int c_ec6196=0x7f05004e;
		public static int c_ec6296=0x7f05001e;
		public static int c_ed6095=0x7f05005e;
		public static int c_ee5e93=0x7f050021;
		public static int c_efaec7=0x7f050059;
		public static int c_f081ab=0x7f050014;
		public static int c_f0f1f2=0x7f05008a;
		public static int c_f15112=0x7f0500a1;
		public static int c_f1f1f1=0x7f050040;
		public static int c_f2322b22=0x7f05008d;
		public static int c_f27e7e=0x7f050048;
		public static int c_f4a2bf=0x7f050026;
		public static int c_f5b5cb=0x7f050018;
		public static int c_f5e2e9=0x7f05007b;
		public static int c_f693b9=0x7f050023;
		public static int c_f6bace=0x7f050063;
		public static int c_f7b6cf=0x7f050019;
		public static int c_f7f7f7=0x7f050042;
		public static int c_f8f8f8=0x7f050068;
		public static int c_fafafa=0x7f050096;
		public static int c_fdb4d0=0x7f050053;
		public static int c_fdc7dc=0x7f050062;
		public static int c_fe6900=0x7f0500a0;
		public static int c_fe9454=0x7f050070;
		public static int c_ff0000=0x7f05003a;
		public static int c_ff3428=0x7f05003b;
		public static int c_ff3824=0x7f050036;
		public static int c_ff5656=0x7f05008b;
		public static int c_ff5898=0x7f05004a;
		public static int c_ff5b5b=0x7f050049;
		public static int c_ff5fb8=0x7f050060;
		public static int c_ff7800=0x7f050056;
		public static int c_ff7881=0x7f050074;
		public static int c_ff7bad=0x7f050064;
		public static int c_ff7e00=0x7f050039;
		public static int c_ff88b5=0x7f05006b;
		public static int c_ff8a00=0x7f05004c;
		public static int c_ff8fba=0x7f05006c;
		public static int c_ff95bd=0x7f05002d;
		public static int c_ff9700=0x7f05009f;
		public static int c_ff99c2=0x7f05006a;
		public static int c_ff9ac1=0x7f05000f;
		public static int c_ff9cc2=0x7f050069;
		public static int c_ff9d9d=0x7f05008c;
		public static int c_ffa55c=0x7f050086;
		public static int c_ffa5c7=0x7f050057;
		public static int c_ffa85b=0x7f050071;
		public static int c_ffb3b1=0x7f050047;
		public static int c_ffb5d1=0x7f05006d;
		public static int c_ffba90=0x7f05006f;
		public static int c_ffbce2=0x7f05004f;
		public static int c_ffc7dc=0x7f050050;
		public static int c_ffcda0=0x7f050072;
		public static int c_ffd1a9=0x7f05006e;
		public static int c_ffd1ab=0x7f050088;
		public static int c_ffd3e4=0x7f05001b;
		public static int c_ffd9e7=0x7f050058;
		public static int c_ffe1fc=0x7f050075;
		public static int c_ffe3ee=0x7f05005a;
		public static int c_ffe5ef=0x7f050061;
		public static int c_ffe7f0=0x7f050067;
		public static int c_ffec6196=0x7f050013;
		public static int c_ffeffb=0x7f050032;
		public static int c_ffff0000=0x7f050012;
		public static int c_ffffff=0x7f05002c;
		public static int c_ffffffff=0x7f050017;
		public static int text_d_333333_fps_999999_e_d5d5d5_selector=0x7f0500a2;
		public static int text_d_333333_fps_999999_selector=0x7f0500a3;
		public static int text_d_3f3f3f_fp_878787_selector=0x7f0500a4;
		public static int text_d_3f3f3f_fps_878787_selector=0x7f0500a5;
		public static int text_d_3f3f3f_fps_ffa55c_selector=0x7f0500a6;
		public static int text_d_3f3f3f_fpse_883f3f3f_selector=0x7f0500a7;
		public static int text_d_6daedb_fps_adddff_e_d5d5d5_selector=0x7f0500a8;
		public static int text_d_6daedb_fps_adddff_selector=0x7f0500a9;
		public static int text_d_878787_fp_d5d5d5_s_ffa55c_selector=0x7f0500aa;
		public static int text_d_878787_fps_d5d5d5_selector=0x7f0500ab;
		public static int text_d_878787_fps_f7878787_selector=0x7f0500ac;
		public static int text_d_999999_fp_d5d5d5_s_f6bace_selector=0x7f0500ad;
		public static int text_d_ffa55c_fps_7fffa55c_selector=0x7f0500ae;
		public static int text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector=0x7f0500af;
		public static int text_d_ffa55c_fps_ffffff_selector=0x7f0500b0;
		public static int text_d_ffa85b_fp_ffcda0_s_44db5e=0x7f0500b1;
		public static int text_d_ffec6196_fps_b2ec6196_e_d5d5d5_selector=0x7f0500b2;
		public static int text_d_ffffff_fps_88ffffff_selector=0x7f0500b3;
		/**
		 * 分组配色
		 */
		public static int umeng_socialize_color_group=0x7f050001;
		/**
		 * 评论界面背景色
		 */
		public static int umeng_socialize_comments_bg=0x7f050000;
		/**
		 * 分割线颜色
		 */
		public static int umeng_socialize_divider=0x7f050004;
		/**
		 * 编辑界面背景色
		 */
		public static int umeng_socialize_edit_bg=0x7f05000b;
		public static int umeng_socialize_grid_divider_line=0x7f05000c;
		public static int umeng_socialize_list_item_bgcolor=0x7f050003;
		public static int umeng_socialize_list_item_textcolor=0x7f050002;
		public static int umeng_socialize_text_friends_list=0x7f050007;
		public static int umeng_socialize_text_share_content=0x7f050008;
		public static int umeng_socialize_text_time=0x7f050005;
		public static int umeng_socialize_text_title=0x7f050006;
		public static int umeng_socialize_text_ucenter=0x7f05000a;
		public static int umeng_socialize_ucenter_bg=0x7f050009;
	}

	public static final class attr {
		public static int boundHeight=0x7f010003;
		public static int boundWidth=0x7f010002;
		public static int enable=0x7f010008;
		public static int list_background=0x7f010019;
		public static int list_divider=0x7f01001a;
		public static int list_dividerHeight=0x7f01001b;
		public static int list_height=0x7f010018;
		public static int list_item_layout=0x7f01001c;
		public static int list_width=0x7f010017;
		public static int numStars=0x7f010004;
		/**
		 *  偏移量
		 */
		public static int offsetX=0x7f010001;
		public static int offsetY=0x7f010000;
		public static int popupWindow_animationStyle=0x7f010015;
		public static int popupWindow_background=0x7f010014;
		public static int popupWindow_height=0x7f010013;
		public static int popupWindow_view=0x7f010016;
		public static int popupWindow_width=0x7f010012;
		public static int star_background=0x7f010005;
		/**
		 * 这个视图的高度
		 */
		public static int star_layout_height=0x7f01000a;
		/**
		 * 这个视图的边缘
		 */
		public static int star_layout_margin=0x7f01000b;
		/**
		 * 视图底部边缘
		 */
		public static int star_layout_marginBottom=0x7f01000f;
		/**
		 * 视图左侧的边缘
		 */
		public static int star_layout_marginLeft=0x7f01000c;
		/**
		 * 视图右侧的边缘
		 */
		public static int star_layout_marginRight=0x7f01000d;
		/**
		 * 视图顶部的边缘
		 */
		public static int star_layout_marginTop=0x7f01000e;
		/**
		 * 这个视图的宽度
		 */
		public static int star_layout_width=0x7f010009;
		public static int star_src_half=0x7f010007;
		public static int star_src_select=0x7f010006;
		/**
		 * 设置文本颜色
		 */
		public static int text_color=0x7f010011;
		/**
		 * 设置文本大小
		 */
		public static int text_size=0x7f010010;
	}

	public static final class array {
		/**
		 * 城市名称filter
		 */
		public static int city_name_filter=0x7f090000;
		public static int commodity_more=0x7f090007;
		public static int commodity_sequence=0x7f090006;
		public static int commodity_status=0x7f090005;
		public static int coupon_status=0x7f090015;
		public static int for_sex=0x7f09000c;
		public static int fringe_length=0x7f09000f;
		public static int fringe_style=0x7f090010;
		public static int hair=0x7f090012;
		public static int hair_amount=0x7f090008;
		public static int hair_length=0x7f09000e;
		public static int hair_quality=0x7f090009;
		public static int hair_volume=0x7f090011;
		/**
		 * list加载更多状态（尾）
		 */
		public static int list_loadmore=0x7f090002;
		/**
		 * list刷新状态（头）
		 */
		public static int list_refresh=0x7f090001;
		public static int on_offline=0x7f090016;
		public static int project_type=0x7f090017;
		public static int publish_thoast=0x7f09000b;
		public static int publish_works_type=0x7f090013;
		public static int publish_works_type_no_recommend=0x7f090014;
		public static int rolls=0x7f09000d;
		public static int sexs=0x7f09000a;
		public static int times=0x7f090003;
		public static int weeks=0x7f090004;
	}
	public static final class anim {
		public static int dialog_enter=0x7f040000;
		public static int dialog_enter_fast=0x7f040001;
		public static int dialog_enter_normal=0x7f040002;
		public static int dialog_exit=0x7f040003;
		public static int dialog_exit_fast=0x7f040004;
		public static int dialog_exit_normal=0x7f040005;
		public static int fading_in=0x7f040006;
		public static int fading_in_fast=0x7f040007;
		public static int fading_out=0x7f040008;
		public static int fading_out_fast=0x7f040009;
		public static int flip_horizontal_0=0x7f04000a;
		public static int flip_horizontal_1=0x7f04000b;
		public static int popupwindow_enter=0x7f04000c;
		public static int popupwindow_exit=0x7f04000d;
		public static int umeng_socialize_fade_in=0x7f04000e;
		public static int umeng_socialize_fade_out=0x7f04000f;
		public static int umeng_socialize_shareboard_animation_in=0x7f040010;
		public static int umeng_socialize_shareboard_animation_out=0x7f040011;
		public static int umeng_socialize_slide_in_from_bottom=0x7f040012;
		public static int umeng_socialize_slide_out_from_bottom=0x7f040013;
	}

}
