package com.syvitix.ControlUtil;

public final class R {
	public static final class id {
		public static final int loopviewpager_createposition=0x7f0e0011;
		public static final int loopviewpager_destroyposition=0x7f0e0012;
		public static final int SpaceText=0x7f0e0107;
		public static final int ItemImage=0x7f0e0108;
		public static final int ItemText=0x7f0e0109;
		public static final int id_tv_loadingmsg=0x7f0e00ae;
		public static final int loadingImageView=0x7f0e00ad;
		// 个股标签弹窗 (ShowGGDetailDialog), 取资源生成的编号
		public static final int shadow = com.syvitix.tdxhqgg.R.id.shadow;
		public static final int listView = com.syvitix.tdxhqgg.R.id.listView;
		public static final int ivIcon = com.syvitix.tdxhqgg.R.id.ivIcon;
		public static final int ivMore = com.syvitix.tdxhqgg.R.id.ivMore;
		public static final int tvTitle = com.syvitix.tdxhqgg.R.id.tvTitle;
		public static final int tvContent = com.syvitix.tdxhqgg.R.id.tvContent;
		public static final int viewLine = com.syvitix.tdxhqgg.R.id.viewLine;
		public static final int infoWrapper = com.syvitix.tdxhqgg.R.id.infoWrapper;
		// 浮动视频广告 (floatAdv)
		public static final int close = com.syvitix.tdxhqgg.R.id.close;
		public static final int texture_view = com.syvitix.tdxhqgg.R.id.texture_view;
	}
	public static final class drawable {
		public static final int progress_1=0x7f0200a6;
		public static final int progress_2=0x7f0200a7;
		public static final int progress_3=0x7f0200a8;
		public static final int progress_4=0x7f0200a9;
		public static final int progress_5=0x7f0200aa;
		public static final int progress_6=0x7f0200ab;
		public static final int progress_7=0x7f0200ac;
		public static final int progress_8=0x7f0200ad;
	}
	public static final class string {
		public static final int app_name=0x7f070021;
	}
	public static final class layout {
		public static final int customprogressdialog=0x7f030024;
		public static final int menuitem=0x7f030047;
		public static final int gg_detail_dialog = com.syvitix.tdxhqgg.R.layout.gg_detail_dialog;
		public static final int gg_detail_item = com.syvitix.tdxhqgg.R.layout.gg_detail_item;
		public static final int float_adv_logo = com.syvitix.tdxhqgg.R.layout.float_adv_logo;
	}
	public static final class attr {
		public static final int titleTextview=0x7f010009;
		public static final int titleColorview = 0x7f010007;
		public static final int titleSizeview = 0x7f010008;
	}
	public static final class anim {
		public static final int progress_round=0x7f04001a;
		public static final int tdx_vcertical_in=0x7f040025;
		public static final int tdx_vcertical_out=0x7f040026;
	}
	public static final class style {
		public static final int CustomDialog=0x7f0a00bf;
		public static final int CustomProgressDialog=0x7f0a00c1;
	}
	
	public static final class styleable {
		public static final int CustomMyViewTitle_titleTextview = 0x2;//自定义标题在属性中表示的位置
		public static final int CustomMyViewTitle_titleColorview = 0x0;//自定义颜色在属性中表示的位置 
		public static final int CustomMyViewTitle_titleSizeview = 0x1;//自定义字体大小在属性中表示的位置 
		public static final int[] CustomMyViewTitle = {0x7f010007,0x7f010008,0x7f010009};//自定义标题
	}
}
