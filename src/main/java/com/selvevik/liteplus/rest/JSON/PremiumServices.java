/*
 * Carries premium options: a nullable Boolean for disabling ads and a list of paid sticker strings
 * that starts empty, both exposed through plain getters and setters.
 */
package com.selvevik.liteplus.rest.JSON;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PremiumServices {

    Boolean disableAds;

	List<String> paidStickers = new ArrayList<String>();

	public Boolean getDisableAds() {
		return disableAds;
	}

	public void setDisableAds(Boolean disableAds) {
		this.disableAds = disableAds;
	}

	public List<String> getPaidStickers() {
		return paidStickers;
	}

	public void setPaidStickers(List<String> paidStickers) {
		this.paidStickers = paidStickers;
	}

}
