package com.telnovan.sword;

public final class R {
    public static final class drawable {
        public static final int shape_rect_round_5_so_f1f1f1_fps_fafafa_selector=0x7f0200ef;
        public static final int shape_rect_round_5_so_f1f1f1_st0x5_d5d5d5=0x7f0200f0;
        public static final int shape_rect_round_5_so_f1f1f1_st0x5_e2e4e6=0x7f0200f1;
        public static final int shape_rect_round_5_so_f1f1f1_st0x5_ffa55c=0x7f0200f2;
        public static final int shape_rect_round_5_so_f6f5f3_st0x5_333333=0x7f0200f3;
        public static final int shape_rect_round_5_so_fafafa=0x7f0200f4;
        public static final int shape_rect_round_5_so_fafafa_st0x5_e2e4e6=0x7f0200f5;
        public static final int shape_rect_round_5_so_ff5656=0x7f0200f6;
        public static final int shape_rect_round_5_so_ff5656_fps_ff9d9d_selector=0x7f0200f7;
        public static final int shape_rect_round_5_so_ff8fba=0x7f0200f8;
        public static final int shape_rect_round_5_so_ff9d9d=0x7f0200f9;
        public static final int shape_rect_round_5_so_ffa1ab=0x7f0200fa;
        public static final int shape_rect_round_5_so_ffa55c=0x7f0200fb;
        public static final int shape_rect_round_5_so_ffa55c_fps_ffd1ab_selector=0x7f0200fc;
        public static final int shape_rect_round_5_so_ffd1ab=0x7f0200fd;
        public static final int shape_rect_round_5_so_ffffff=0x7f0200fe;
        public static final int shape_rect_round_5_so_ffffff_st0x5_e2e4e6=0x7f0200ff;
        public static final int shape_rect_round_5_so_ffffff_st0x5_ec6169=0x7f020100;
        public static final int shape_rect_round_5_so_ffffff_st0x5_ffa55c=0x7f020101;
        public static final int shape_rect_round_5_so_ffffff_st1_ffa55c=0x7f020102;
        public static final int shape_rect_round_5_so_ffffff_st_d_e2e4e6_st_fps_ffa55c_selector=0x7f020103;
        public static final int shape_rect_round_5_st0x5_d5d5d5_so_ffffff=0x7f020104;
        public static final int shape_rect_round_5_st0x5_e2e4e6_so_ffffff=0x7f020105;
        public static final int shape_rect_round_8_so_ff5656=0x7f020106;
        public static final int shape_rect_so_99ffffff_st1x5_ec6169=0x7f020107;
        public static final int shape_rect_so_f1f1f1_st0x5_878787=0x7f020108;
        public static final int shape_rect_so_f1f1f1_st0x5_e2e4e6=0x7f020109;
        public static final int shape_rect_so_ffffff_d_878787_fp_d5d5d5_s_ffa55c_selector=0x7f02010a;
        public static final int shape_rect_so_ffffff_st0x5_e2e4e6=0x7f02010b;
        public static final int shape_rect_so_ffffff_st1_878787=0x7f02010c;
        public static final int shape_rect_so_ffffff_st1_d5d5d5=0x7f02010d;
        public static final int shape_rect_so_ffffff_st1_ffa55c=0x7f02010e;
        public static final int shape_rect_st0x5_e2e4e6=0x7f02010f;
        public static final int shape_so_ffa55c=0x7f020110;
        public static final int share_app=0x7f020111;
        public static final int share_product=0x7f020112;
        public static final int star_gary=0x7f020113;
        public static final int star_gary_half=0x7f020114;
        public static final int star_yellow=0x7f020115;
        public static final int start1=0x7f020116;
        public static final int start2=0x7f020117;
        public static final int start3=0x7f020118;
        public static final int start4=0x7f020119;
        public static final int start_bg=0x7f02011a;
        public static final int store_manager=0x7f02011b;
        public static final int store_manager_on=0x7f02011c;
        public static final int store_manager_selector=0x7f02011d;
        public static final int take_photo=0x7f02011e;
        public static final int take_photo_bg=0x7f02011f;
        public static final int take_photo_on=0x7f020120;
        public static final int tick_round_pink=0x7f020121;
        public static final int umeng_socialize_action_back=0x7f020122;
        public static final int umeng_socialize_action_back_normal=0x7f020123;
        public static final int umeng_socialize_action_back_selected=0x7f020124;
        public static final int umeng_socialize_at_button=0x7f020125;
        public static final int umeng_socialize_at_normal=0x7f020126;
        public static final int umeng_socialize_at_selected=0x7f020127;
        public static final int umeng_socialize_bind_bg=0x7f020128;
        public static final int umeng_socialize_button_blue=0x7f020129;
        public static final int umeng_socialize_button_grey=0x7f02012a;
        public static final int umeng_socialize_button_grey_blue=0x7f02012b;
        public static final int umeng_socialize_button_login=0x7f02012c;
        public static final int umeng_socialize_button_login_normal=0x7f02012d;
        public static final int umeng_socialize_button_login_pressed=0x7f02012e;
        public static final int umeng_socialize_button_red=0x7f02012f;
        public static final int umeng_socialize_button_red_blue=0x7f020130;
        public static final int umeng_socialize_button_white=0x7f020131;
        public static final int umeng_socialize_button_white_blue=0x7f020132;
        public static final int umeng_socialize_default_avatar=0x7f020133;
        public static final int umeng_socialize_douban_off=0x7f020134;
        public static final int umeng_socialize_douban_on=0x7f020135;
        public static final int umeng_socialize_facebook=0x7f020136;
        public static final int umeng_socialize_fetch_image=0x7f020137;
        public static final int umeng_socialize_follow_check=0x7f020138;
        public static final int umeng_socialize_follow_off=0x7f020139;
        public static final int umeng_socialize_follow_on=0x7f02013a;
        public static final int umeng_socialize_gmail_off=0x7f02013b;
        public static final int umeng_socialize_gmail_on=0x7f02013c;
        public static final int umeng_socialize_google=0x7f02013d;
        public static final int umeng_socialize_light_bar_bg=0x7f02013e;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f02013f;
        public static final int umeng_socialize_location_ic=0x7f020140;
        public static final int umeng_socialize_location_off=0x7f020141;
        public static final int umeng_socialize_location_on=0x7f020142;
        public static final int umeng_socialize_nav_bar_bg=0x7f020143;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f020144;
        public static final int umeng_socialize_oauth_check=0x7f020145;
        public static final int umeng_socialize_oauth_check_off=0x7f020146;
        public static final int umeng_socialize_oauth_check_on=0x7f020147;
        public static final int umeng_socialize_qq_off=0x7f020148;
        public static final int umeng_socialize_qq_on=0x7f020149;
        public static final int umeng_socialize_qzone_off=0x7f02014a;
        public static final int umeng_socialize_qzone_on=0x7f02014b;
        public static final int umeng_socialize_refersh=0x7f02014c;
        public static final int umeng_socialize_renren_off=0x7f02014d;
        public static final int umeng_socialize_renren_on=0x7f02014e;
        public static final int umeng_socialize_search_icon=0x7f02014f;
        public static final int umeng_socialize_shape_solid_black=0x7f020150;
        public static final int umeng_socialize_shape_solid_grey=0x7f020151;
        public static final int umeng_socialize_share_music=0x7f020152;
        public static final int umeng_socialize_share_pic=0x7f020153;
        public static final int umeng_socialize_share_to_button=0x7f020154;
        public static final int umeng_socialize_share_transparent_corner=0x7f020155;
        public static final int umeng_socialize_share_video=0x7f020156;
        public static final int umeng_socialize_shareboard_item_background=0x7f020157;
        public static final int umeng_socialize_sidebar_normal=0x7f020158;
        public static final int umeng_socialize_sidebar_selected=0x7f020159;
        public static final int umeng_socialize_sidebar_selector=0x7f02015a;
        public static final int umeng_socialize_sina_off=0x7f02015b;
        public static final int umeng_socialize_sina_on=0x7f02015c;
        public static final int umeng_socialize_sms_off=0x7f02015d;
        public static final int umeng_socialize_sms_on=0x7f02015e;
        public static final int umeng_socialize_title_back_bt=0x7f02015f;
        public static final int umeng_socialize_title_back_bt_normal=0x7f020160;
        public static final int umeng_socialize_title_back_bt_selected=0x7f020161;
        public static final int umeng_socialize_title_right_bt=0x7f020162;
        public static final int umeng_socialize_title_right_bt_normal=0x7f020163;
        public static final int umeng_socialize_title_right_bt_selected=0x7f020164;
        public static final int umeng_socialize_title_tab_button_left=0x7f020165;
        public static final int umeng_socialize_title_tab_button_right=0x7f020166;
        public static final int umeng_socialize_title_tab_left_normal=0x7f020167;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f020168;
        public static final int umeng_socialize_title_tab_right_normal=0x7f020169;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f02016a;
        public static final int umeng_socialize_twitter=0x7f02016b;
        public static final int umeng_socialize_tx_off=0x7f02016c;
        public static final int umeng_socialize_tx_on=0x7f02016d;
        public static final int umeng_socialize_wechat=0x7f02016e;
        public static final int umeng_socialize_wechat_gray=0x7f02016f;
        public static final int umeng_socialize_window_shadow_pad=0x7f020170;
        public static final int umeng_socialize_wxcircle=0x7f020171;
        public static final int umeng_socialize_wxcircle_gray=0x7f020172;
        public static final int umeng_socialize_x_button=0x7f020173;
        public static final int unfinish=0x7f020174;
        public static final int unselect_icon_type=0x7f020175;
        public static final int wechat=0x7f020176;
        public static final int wechat_on=0x7f020177;
        public static final int wechat_selector=0x7f020178;
        public static final int wechat_timeline=0x7f020179;
        public static final int wechat_timeline_on=0x7f02017a;
        public static final int wechat_timeline_selector=0x7f02017b;
        public static final int weibo=0x7f02017c;
        public static final int weibo_on=0x7f02017d;
        public static final int weibo_selector=0x7f02017e;
        public static final int withdraw_success=0x7f02017f;
        public static final int write_comment=0x7f020180;
        public static final int wx_pay=0x7f020181;
        public static final int wx_pay_on=0x7f020182;
        public static final int wx_pay_selector=0x7f020183;
        public static final int wx_share=0x7f020184;
    }
    public static final class dimen {
        public static final int alphabet_size=0x7f070000;

        public static final int d0_5          =0x7f07001d;

        public static final int d1            =0x7f07001e;

        public static final int d10           =0x7f070030;

        public static final int d100          =0x7f0700e4;

        public static final int d100_5        =0x7f0700e5;

        public static final int d101          =0x7f0700e6;

        public static final int d101_5        =0x7f0700e7;

        public static final int d102          =0x7f0700e8;

        public static final int d102_5        =0x7f0700e9;

        public static final int d103          =0x7f0700ea;

        public static final int d103_5        =0x7f0700eb;

        public static final int d104          =0x7f0700ec;

        public static final int d104_5        =0x7f0700ed;

        public static final int d105          =0x7f0700ee;

        public static final int d105_5        =0x7f0700ef;

        public static final int d106          =0x7f0700f0;

        public static final int d106_5        =0x7f0700f1;

        public static final int d107          =0x7f0700f2;

        public static final int d107_5        =0x7f0700f3;

        public static final int d108          =0x7f0700f4;

        public static final int d108_5        =0x7f0700f5;

        public static final int d109          =0x7f0700f6;

        public static final int d109_5        =0x7f0700f7;

        public static final int d10_5         =0x7f070031;

        public static final int d11           =0x7f070032;

        public static final int d110          =0x7f0700f8;

        public static final int d110_5        =0x7f0700f9;

        public static final int d111          =0x7f0700fa;

        public static final int d111_5        =0x7f0700fb;

        public static final int d112          =0x7f0700fc;

        public static final int d112_5        =0x7f0700fd;

        public static final int d113          =0x7f0700fe;

        public static final int d113_5        =0x7f0700ff;

        public static final int d114          =0x7f070100;

        public static final int d114_5        =0x7f070101;

        public static final int d115          =0x7f070102;

        public static final int d115_5        =0x7f070103;

        public static final int d116          =0x7f070104;

        public static final int d116_5        =0x7f070105;

        public static final int d117          =0x7f070106;

        public static final int d117_5        =0x7f070107;

        public static final int d118          =0x7f070108;

        public static final int d118_5        =0x7f070109;

        public static final int d119          =0x7f07010a;

        public static final int d119_5        =0x7f07010b;

        public static final int d11_5         =0x7f070033;

        public static final int d12           =0x7f070034;

        public static final int d120          =0x7f07010c;

        public static final int d120_5        =0x7f07010d;

        public static final int d121          =0x7f07010e;

        public static final int d121_5        =0x7f07010f;

        public static final int d122          =0x7f070110;

        public static final int d122_5        =0x7f070111;

        public static final int d123          =0x7f070112;

        public static final int d123_5        =0x7f070113;

        public static final int d124          =0x7f070114;

        public static final int d124_5        =0x7f070115;

        public static final int d125          =0x7f070116;

        public static final int d125_5        =0x7f070117;

        public static final int d126          =0x7f070118;

        public static final int d126_5        =0x7f070119;

        public static final int d127          =0x7f07011a;

        public static final int d127_5        =0x7f07011b;

        public static final int d128          =0x7f07011c;

        public static final int d128_5        =0x7f07011d;

        public static final int d129          =0x7f07011e;

        public static final int d129_5        =0x7f07011f;

        public static final int d12_5         =0x7f070035;

        public static final int d13           =0x7f070036;

        public static final int d130          =0x7f070120;

        public static final int d130_5        =0x7f070121;

        public static final int d131          =0x7f070122;

        public static final int d131_5        =0x7f070123;

        public static final int d132          =0x7f070124;

        public static final int d132_5        =0x7f070125;

        public static final int d133          =0x7f070126;

        public static final int d133_5        =0x7f070127;

        public static final int d134          =0x7f070128;

        public static final int d134_5        =0x7f070129;

        public static final int d135          =0x7f07012a;

        public static final int d135_5        =0x7f07012b;

        public static final int d136          =0x7f07012c;

        public static final int d136_5        =0x7f07012d;

        public static final int d137          =0x7f07012e;

        public static final int d137_5        =0x7f07012f;

        public static final int d138          =0x7f070130;

        public static final int d138_5        =0x7f070131;

        public static final int d139          =0x7f070132;

        public static final int d139_5        =0x7f070133;

        public static final int d13_5         =0x7f070037;

        public static final int d14           =0x7f070038;

        public static final int d140          =0x7f070134;

        public static final int d140_5        =0x7f070135;

        public static final int d141          =0x7f070136;

        public static final int d141_5        =0x7f070137;

        public static final int d142          =0x7f070138;

        public static final int d142_5        =0x7f070139;

        public static final int d143          =0x7f07013a;

        public static final int d143_5        =0x7f07013b;

        public static final int d144          =0x7f07013c;

        public static final int d144_5        =0x7f07013d;

        public static final int d145          =0x7f07013e;

        public static final int d145_5        =0x7f07013f;

        public static final int d146          =0x7f070140;

        public static final int d146_5        =0x7f070141;

        public static final int d147          =0x7f070142;

        public static final int d147_5        =0x7f070143;

        public static final int d148          =0x7f070144;

        public static final int d148_5        =0x7f070145;

        public static final int d149          =0x7f070146;

        public static final int d149_5        =0x7f070147;

        public static final int d14_5         =0x7f070039;

        public static final int d15           =0x7f07003a;

        public static final int d150          =0x7f070148;

        public static final int d150_5        =0x7f070149;

        public static final int d151          =0x7f07014a;

        public static final int d151_5        =0x7f07014b;

        public static final int d152          =0x7f07014c;

        public static final int d152_5        =0x7f07014d;

        public static final int d153          =0x7f07014e;

        public static final int d153_5        =0x7f07014f;

        public static final int d154          =0x7f070150;

        public static final int d154_5        =0x7f070151;

        public static final int d155          =0x7f070152;

        public static final int d155_5        =0x7f070153;

        public static final int d156          =0x7f070154;

        public static final int d156_5        =0x7f070155;

        public static final int d157          =0x7f070156;

        public static final int d157_5        =0x7f070157;

        public static final int d158          =0x7f070158;

        public static final int d158_5        =0x7f070159;

        public static final int d159          =0x7f07015a;

        public static final int d159_5        =0x7f07015b;

        public static final int d15_5         =0x7f07003b;

        public static final int d16           =0x7f07003c;

        public static final int d160          =0x7f07015c;

        public static final int d160_5        =0x7f07015d;

        public static final int d161          =0x7f07015e;

        public static final int d161_5        =0x7f07015f;

        public static final int d162          =0x7f070160;

        public static final int d162_5        =0x7f070161;

        public static final int d163          =0x7f070162;

        public static final int d163_5        =0x7f070163;

        public static final int d164          =0x7f070164;

        public static final int d164_5        =0x7f070165;

        public static final int d165          =0x7f070166;

        public static final int d165_5        =0x7f070167;

        public static final int d166          =0x7f070168;

        public static final int d166_5        =0x7f070169;

        public static final int d167          =0x7f07016a;

        public static final int d167_5        =0x7f07016b;

        public static final int d168          =0x7f07016c;

        public static final int d168_5        =0x7f07016d;

        public static final int d169          =0x7f07016e;

        public static final int d169_5        =0x7f07016f;

        public static final int d16_5         =0x7f07003d;

        public static final int d17           =0x7f07003e;

        public static final int d170          =0x7f070170;

        public static final int d170_5        =0x7f070171;

        public static final int d171          =0x7f070172;

        public static final int d171_5        =0x7f070173;

        public static final int d172          =0x7f070174;

        public static final int d172_5        =0x7f070175;

        public static final int d173          =0x7f070176;

        public static final int d173_5        =0x7f070177;

        public static final int d174          =0x7f070178;

        public static final int d174_5        =0x7f070179;

        public static final int d175          =0x7f07017a;

        public static final int d175_5        =0x7f07017b;

        public static final int d176          =0x7f07017c;

        public static final int d176_5        =0x7f07017d;

        public static final int d177          =0x7f07017e;

        public static final int d177_5        =0x7f07017f;

        public static final int d178          =0x7f070180;

        public static final int d178_5        =0x7f070181;

        public static final int d179          =0x7f070182;

        public static final int d179_5        =0x7f070183;

        public static final int d17_5         =0x7f07003f;

        public static final int d18           =0x7f070040;

        public static final int d180          =0x7f070184;

        public static final int d180_5        =0x7f070185;

        public static final int d181          =0x7f070186;

        public static final int d181_5        =0x7f070187;

        public static final int d182          =0x7f070188;

        public static final int d182_5        =0x7f070189;

        public static final int d183          =0x7f07018a;

        public static final int d183_5        =0x7f07018b;

        public static final int d184          =0x7f07018c;

        public static final int d184_5        =0x7f07018d;

        public static final int d185          =0x7f07018e;

        public static final int d185_5        =0x7f07018f;

        public static final int d186          =0x7f070190;

        public static final int d186_5        =0x7f070191;

        public static final int d187          =0x7f070192;

        public static final int d187_5        =0x7f070193;

        public static final int d188          =0x7f070194;

        public static final int d188_5        =0x7f070195;

        public static final int d189          =0x7f070196;

        public static final int d189_5        =0x7f070197;

        public static final int d18_5         =0x7f070041;

        public static final int d19           =0x7f070042;

        public static final int d190          =0x7f070198;

        public static final int d190_5        =0x7f070199;

        public static final int d191          =0x7f07019a;

        public static final int d191_5        =0x7f07019b;

        public static final int d192          =0x7f07019c;

        public static final int d192_5        =0x7f07019d;

        public static final int d193          =0x7f07019e;

        public static final int d193_5        =0x7f07019f;

        public static final int d194          =0x7f0701a0;

        public static final int d194_5        =0x7f0701a1;

        public static final int d195          =0x7f0701a2;

        public static final int d195_5        =0x7f0701a3;

        public static final int d196          =0x7f0701a4;

        public static final int d196_5        =0x7f0701a5;

        public static final int d197          =0x7f0701a6;

        public static final int d197_5        =0x7f0701a7;

        public static final int d198          =0x7f0701a8;

        public static final int d198_5        =0x7f0701a9;

        public static final int d199          =0x7f0701aa;

        public static final int d199_5        =0x7f0701ab;

        public static final int d19_5         =0x7f070043;

        public static final int d1_5          =0x7f07001f;

        public static final int d2            =0x7f070020;

        public static final int d20           =0x7f070044;

        public static final int d200          =0x7f0701ac;

        public static final int d200_5        =0x7f0701ad;

        public static final int d201          =0x7f0701ae;

        public static final int d201_5        =0x7f0701af;

        public static final int d202          =0x7f0701b0;

        public static final int d202_5        =0x7f0701b1;

        public static final int d203          =0x7f0701b2;

        public static final int d203_5        =0x7f0701b3;

        public static final int d204          =0x7f0701b4;

        public static final int d204_5        =0x7f0701b5;

        public static final int d205          =0x7f0701b6;

        public static final int d205_5        =0x7f0701b7;

        public static final int d206          =0x7f0701b8;

        public static final int d206_5        =0x7f0701b9;

        public static final int d207          =0x7f0701ba;

        public static final int d207_5        =0x7f0701bb;

        public static final int d208          =0x7f0701bc;

        public static final int d208_5        =0x7f0701bd;

        public static final int d209          =0x7f0701be;

        public static final int d209_5        =0x7f0701bf;

        public static final int d20_5         =0x7f070045;

        public static final int d21           =0x7f070046;

        public static final int d210          =0x7f0701c0;

        public static final int d210_5        =0x7f0701c1;

        public static final int d211          =0x7f0701c2;

        public static final int d211_5        =0x7f0701c3;

        public static final int d212          =0x7f0701c4;

        public static final int d212_5        =0x7f0701c5;

        public static final int d213          =0x7f0701c6;

        public static final int d213_5        =0x7f0701c7;

        public static final int d214          =0x7f0701c8;

        public static final int d214_5        =0x7f0701c9;

        public static final int d215          =0x7f0701ca;

        public static final int d215_5        =0x7f0701cb;

        public static final int d216          =0x7f0701cc;

        public static final int d216_5        =0x7f0701cd;

        public static final int d217          =0x7f0701ce;

        public static final int d217_5        =0x7f0701cf;

        public static final int d218          =0x7f0701d0;

        public static final int d218_5        =0x7f0701d1;

        public static final int d219          =0x7f0701d2;

        public static final int d219_5        =0x7f0701d3;

        public static final int d21_5         =0x7f070047;

        public static final int d22           =0x7f070048;

        public static final int d220          =0x7f0701d4;

        public static final int d220_5        =0x7f0701d5;

        public static final int d221          =0x7f0701d6;

        public static final int d221_5        =0x7f0701d7;

        public static final int d222          =0x7f0701d8;

        public static final int d222_5        =0x7f0701d9;

        public static final int d223          =0x7f0701da;

        public static final int d223_5        =0x7f0701db;

        public static final int d224          =0x7f0701dc;

        public static final int d224_5        =0x7f0701dd;

        public static final int d225          =0x7f0701de;

        public static final int d225_5        =0x7f0701df;

        public static final int d226          =0x7f0701e0;

        public static final int d227          =0x7f0701e2;

    }
}
