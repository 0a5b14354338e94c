package dalvator.ragingtools.com;

public final class R {
    public static final class anim {
        public static final int fade_back_in=0x7f040000;
        public static final int fade_back_out=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int ics_blue=0x7f050000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f070002;
        public static final int padding_medium=0x7f070001;
        public static final int padding_small=0x7f070000;
    }
    public static final class drawable {
        public static final int arrowleft2=0x7f020000;
        public static final int arrowminimize=0x7f020001;
        public static final int border=0x7f020002;
        public static final int border_focused=0x7f020003;
        public static final int close=0x7f020004;
        public static final int close2=0x7f020005;
        public static final int corner=0x7f020006;
        public static final int hide=0x7f020007;
        public static final int homewidget=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int ic_launcher2=0x7f02000b;
        public static final int newwidget=0x7f02000c;
    }
    public static final class id {
        public static final int allDay=0x7f0a000e;
        public static final int backgroundlinear=0x7f0a0012;
        public static final int body=0x7f0a0027;
        public static final int close=0x7f0a0026;
        public static final int content=0x7f0a001d;
        public static final int corner=0x7f0a0028;
        public static final int create_new=0x7f0a0006;
        public static final int description=0x7f0a0011;
        public static final int eingabe=0x7f0a0013;
        public static final int filename_save_as=0x7f0a0005;
        public static final int handle=0x7f0a0019;
        public static final int help=0x7f0a001f;
        public static final int hide=0x7f0a0024;
        public static final int homewidget=0x7f0a0029;
        public static final int icon=0x7f0a0010;
        public static final int imageview=0x7f0a001b;
        public static final int location=0x7f0a000d;
        public static final int menu_settings=0x7f0a002b;
        public static final int new_name=0x7f0a000a;
        public static final int newnote=0x7f0a001e;
        public static final int newwidget=0x7f0a002a;
        public static final int no=0x7f0a0009;
        public static final int noteslist=0x7f0a0002;
        public static final int preview=0x7f0a0001;
        public static final int realcontent=0x7f0a001a;
        public static final int refresh=0x7f0a0021;
        public static final int rename=0x7f0a000b;
        public static final int save=0x7f0a0003;
        public static final int save_as=0x7f0a0004;
        public static final int save_button=0x7f0a0015;
        public static final int save_eingabe=0x7f0a0014;
        public static final int save_no=0x7f0a0017;
        public static final int save_yes=0x7f0a0016;
        public static final int scrollview=0x7f0a0000;
        public static final int settings=0x7f0a0020;
        public static final int slidingDrawer=0x7f0a0018;
        public static final int submit=0x7f0a000f;
        public static final int title=0x7f0a000c;
        public static final int titlebar=0x7f0a0022;
        public static final int toggle=0x7f0a0025;
        public static final int transparenz=0x7f0a001c;
        public static final int warning=0x7f0a0007;
        public static final int window_icon=0x7f0a0023;
        public static final int yes=0x7f0a0008;
    }
    public static final class layout {
        public static final int append_layout=0x7f030000;
        public static final int black_button_style=0x7f030001;
        public static final int dialog_help=0x7f030002;
        public static final int dialog_overwrite=0x7f030003;
        public static final int dialog_rename=0x7f030004;
        public static final int dialog_share_calendar=0x7f030005;
        public static final int drop_down_list_item=0x7f030006;
        public static final int list_item=0x7f030007;
        public static final int note_window=0x7f030008;
        public static final int overview_layout=0x7f030009;
        public static final int preferences=0x7f03000a;
        public static final int system_window_decorators=0x7f03000b;
        public static final int widget_layout=0x7f03000c;
        public static final int widget_provider=0x7f03000d;
        public static final int widget_style=0x7f03000e;
        public static final int window_note_editbox=0x7f03000f;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int close=0x7f060004;
        public static final int corner=0x7f060005;
        public static final int hello=0x7f060000;
        public static final int hello_world=0x7f060006;
        public static final int hide=0x7f060003;
        public static final int menu_settings=0x7f060007;
        public static final int title_activity_main=0x7f060008;
        public static final int window_icon=0x7f060002;
    }
    public static final class style {

        public static final int AppTheme=0x7f080000;
    }
}
