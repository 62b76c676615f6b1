/*
 * Integer ids for the SDK's drawable resources, laid out like Android's generated R class so code
 * can refer to each image by name.
 */
package com.selsatec.our;

public final class R$drawable {

	public static final int selsatec_btn_close = 2130837512;
	public static final int selsatec_dialog_frame = 2130837513;
	public static final int selsatec_download_bg = 2130837514;
	public static final int selsatec_list_banner1 = 2130837515;
	public static final int selsatec_list_banner2 = 2130837516;
	public static final int selsatec_list_download = 2130837517;
	public static final int selsatec_return_bg = 2130837518;
}
