/*
 * Enumerates the action kinds a voice command can resolve to, read from JSON by Gson and from
 * plain strings by convert.
 */
package com.calroro.mobileapp.speech;

import com.google.gson.annotations.SerializedName;

public enum ActionType {
	invalid,
	externalLink,
	shop,
	region,
	store,
	product,
	prod,
	sign,
	back,
	search,
	home,
	menu,
	member,
	shopCart,
	collection,
	express,
	order,
	open,
	addToCart,
	checkout,
	/**
	 * Gson reads "up" and also accepts "scrollUp" as an alternate name. The "down" constant
	 * likewise accepts "scrollDown".
	 */
	@SerializedName(value = "up", alternate = "scrollUp")
	up,
	@SerializedName(value = "down", alternate = "scrollDown")
	down,
	left,
	right,
	selectSpec,
	selectSpecItem,
	productDetail,
	addQuantity,
	selectQuantity,
	lookProduct,
	continueShopping,
	openMatchItem,
	playGame,
	fingerGuess,
	fingerGuessing,
	guessNumber,
	repeatGame,
	confirmCheckout,
	restart;

	/**
	 * Any input that is not an exact, case-sensitive constant name, including null, maps to
	 * invalid, because the exception from valueOf is caught.
	 */
	public static ActionType convert(String action) {
		ActionType res;
		try {
			res = valueOf(action);
		} catch (Exception ex) {
			res = invalid;
		}
		return res;
	}
}
