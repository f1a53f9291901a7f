package com.alnebex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int tips_in_animation=0x7f040000;
        public static final int tips_out_animation=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050001;
        public static final int orange=0x7f050002;
        public static final int silver=0x7f050003;
        public static final int white=0x7f050000;
    }
    public static final class drawable {
        public static final int action=0x7f020000;
        public static final int bablo=0x7f020001;
        public static final int backbtn=0x7f020002;
        public static final int backbtn_sel=0x7f020003;
        public static final int becomemember_btn=0x7f020004;
        public static final int becomemember_btn_sel=0x7f020005;
        public static final int bg=0x7f020006;
        public static final int bg_payment=0x7f020007;
        public static final int bottom_bar=0x7f020008;
        public static final int bottom_bar_sel=0x7f020009;
        public static final int btn_toggle_bg=0x7f02000a;
        public static final int cellbg=0x7f02000b;
        public static final int close_btn=0x7f02000c;
        public static final int close_btn_sel=0x7f02000d;
        public static final int comment_bg=0x7f02000e;
        public static final int comment_icon=0x7f02000f;
        public static final int contact_btn=0x7f020010;
        public static final int contact_btn_sel=0x7f020011;
        public static final int contact_icon=0x7f020012;
        public static final int dashline=0x7f020013;
        public static final int forgotpasswordbox=0x7f020014;
        public static final int home_icon=0x7f020015;
        public static final int homebtn=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int loginbox=0x7f020018;
        public static final int mark=0x7f020019;
        public static final int orangebtn=0x7f02001a;
        public static final int orangebtn_sel=0x7f02001b;
        public static final int privacy_icon=0x7f02001c;
        public static final int register_icon=0x7f02001d;
        public static final int searchbtn=0x7f02001e;
        public static final int selector_backbtn=0x7f02001f;
        public static final int selector_bottombar=0x7f020020;
        public static final int selector_closebtn=0x7f020021;
        public static final int selector_member=0x7f020022;
        public static final int selector_orangebtn=0x7f020023;
        public static final int selector_sendbtn=0x7f020024;
        public static final int selector_whitebtn=0x7f020025;
        public static final int send_btn=0x7f020026;
        public static final int send_btn_sel=0x7f020027;
        public static final int smallorengeselector=0x7f020028;
        public static final int sms_icon=0x7f020029;
        public static final int textfield=0x7f02002a;
        public static final int tick=0x7f02002b;
        public static final int time_icon=0x7f02002c;
        public static final int toggle_btn_room=0x7f02002d;
        public static final int toggle_off=0x7f02002e;
        public static final int toggle_on=0x7f02002f;
        public static final int topbar=0x7f020030;
        public static final int whitebtn=0x7f020031;
        public static final int whitebtn_sel=0x7f020032;
    }
    public static final class id {
        public static final int ImageView01=0x7f080030;
        public static final int ImageView02=0x7f08002f;
        public static final int contects_btn_back=0x7f080000;
        public static final int contects_btn_newtemplate=0x7f080004;
        public static final int contects_btn_send=0x7f080002;
        public static final int contects_dtxt_name=0x7f080010;
        public static final int contects_edt_message=0x7f080006;
        public static final int contects_edt_newtemplate=0x7f080005;
        public static final int contects_edt_subject=0x7f080003;
        public static final int contects_txt_title=0x7f080001;
        public static final int d_btnCancel=0x7f080017;
        public static final int d_btnLogout=0x7f080016;
        public static final int d_btnSearch=0x7f080015;
        public static final int forgotPsw_btn_Login=0x7f080009;
        public static final int forgotPsw_btn_RecoverPsw=0x7f080008;
        public static final int forgotPsw_edt_text=0x7f080007;
        public static final int imageView1=0x7f08001e;
        public static final int imageView2=0x7f080027;
        public static final int lin1=0x7f08000a;
        public static final int login_btn_login=0x7f08000d;
        public static final int login_edt_Email=0x7f08000b;
        public static final int login_edt_psw=0x7f08000c;
        public static final int login_lin_ForgotPsw=0x7f08000e;
        public static final int login_txt_ForgotPsw=0x7f08000f;
        public static final int lyt_rlist_btncomments=0x7f080020;
        public static final int lyt_rlist_btncontect=0x7f08001b;
        public static final int lyt_rlist_imgIcon=0x7f080018;
        public static final int lyt_rlist_linalreadycontact=0x7f08001d;
        public static final int lyt_rlist_txt_name=0x7f080019;
        public static final int lyt_rlist_txtaddress1=0x7f08001f;
        public static final int lyt_rlist_txtage=0x7f08001a;
        public static final int lyt_rlist_txtmaxrent=0x7f08001c;
        public static final int member_btn_back=0x7f080012;
        public static final int member_btn_premium=0x7f080014;
        public static final int member_txt_title=0x7f080013;
        public static final int room_btn_home=0x7f080022;
        public static final int room_btn_option=0x7f080024;
        public static final int room_com_btn_close=0x7f08002d;
        public static final int room_comm_txt_comment=0x7f08002b;
        public static final int room_comm_txt_title=0x7f080028;
        public static final int room_lin_comment=0x7f080026;
        public static final int room_lin_search=0x7f08002e;
        public static final int room_lin_topbar=0x7f080021;
        public static final int room_listview=0x7f080025;
        public static final int room_txt_title=0x7f080023;
        public static final int sch_btn_close=0x7f08003d;
        public static final int sch_btn_search=0x7f08003e;
        public static final int sch_edt_city=0x7f08003c;
        public static final int sch_lin_allcity=0x7f080038;
        public static final int sch_lin_allcountry=0x7f080032;
        public static final int sch_lin_allstate=0x7f080035;
        public static final int sch_pbar_allcity=0x7f08003a;
        public static final int sch_pbar_allcountry=0x7f080034;
        public static final int sch_pbar_allstate=0x7f080037;
        public static final int sch_togglebtn=0x7f080031;
        public static final int sch_txt_allcity=0x7f080039;
        public static final int sch_txt_allcountry=0x7f080033;
        public static final int sch_txt_allstate=0x7f080036;
        public static final int scrollView1=0x7f08002a;
        public static final int textView1=0x7f080011;
        public static final int textView2=0x7f08003b;
        public static final int view1=0x7f080029;
        public static final int view2=0x7f08002c;
    }
    public static final class layout {
        public static final int contects=0x7f030000;
        public static final int forgotpassword=0x7f030001;
        public static final int login=0x7f030002;
        public static final int lyt_dialog_txt=0x7f030003;
        public static final int lyt_loadmore=0x7f030004;
        public static final int main=0x7f030005;
        public static final int member=0x7f030006;
        public static final int popup=0x7f030007;
        public static final int room_list=0x7f030008;
        public static final int rooms=0x7f030009;
    }
    public static final class string {
        public static final int Internet_Message=0x7f060001;
        public static final int Internet_Title=0x7f060000;
        public static final int alertEmailFillText=0x7f06000f;
        public static final int alertEmailRequiredText=0x7f06000a;
        public static final int alertLoginFillText=0x7f060008;
        public static final int alertValidateEmailMessage=0x7f060009;
        public static final int alertpasswordRequiredText=0x7f06000b;
        public static final int allcity=0x7f060023;
        public static final int allcountry=0x7f060021;
        public static final int allstate=0x7f060022;
        public static final int alreadycontacted=0x7f060017;
        public static final int app_name=0x7f060003;
        public static final int cancel=0x7f06002f;
        public static final int close=0x7f060030;
        public static final int comments=0x7f060010;
        public static final int contact=0x7f060011;
        public static final int enter_email_id=0x7f06002c;
        public static final int hello=0x7f060002;
        public static final int hint_template=0x7f06001c;
        public static final int load10more=0x7f060016;
        public static final int location=0x7f060013;
        public static final int loginFailText=0x7f06000c;
        public static final int logout=0x7f06002e;
        public static final int max_rent_=0x7f060012;
        public static final int member1=0x7f060025;
        public static final int member2=0x7f060026;
        public static final int member3=0x7f060027;
        public static final int member4=0x7f060028;
        public static final int member5=0x7f060029;
        public static final int member6=0x7f06002a;
        public static final int memberHavingRoom=0x7f060014;
        public static final int memberLookingRoom=0x7f060015;
        public static final int membertitle=0x7f060024;
        public static final int message=0x7f06001a;
        public static final int new_template=0x7f06001b;
        public static final int or=0x7f060031;
        public static final int search=0x7f06002d;
        public static final int search_btntext=0x7f060020;
        public static final int search_hint=0x7f06001f;
        public static final int sel_template=0x7f060019;
        public static final int send=0x7f06002b;
        public static final int subject=0x7f060018;
        public static final int toggle_havingroom=0x7f06001e;
        public static final int toggle_needroom=0x7f06001d;
        public static final int txt_btn_RecoverPsw=0x7f06000e;
        public static final int txt_btn_login=0x7f060006;
        public static final int txt_email=0x7f060004;
        public static final int txt_fogottext=0x7f06000d;
        public static final int txt_forgotPsw=0x7f060007;
        public static final int txt_pwd=0x7f060005;
    }
    public static final class style {
        public static final int MyToggleTheme=0x7f070001;
        public static final int Widget_Button_Toggle=0x7f070000;
    }
}
