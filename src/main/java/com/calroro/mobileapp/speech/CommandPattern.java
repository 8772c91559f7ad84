/*
 * Holds one regex-to-action rule, together with the display text to use when it matches. The
 * fields are package-private and have no setters.
 */
package com.calroro.mobileapp.speech;

public class CommandPattern {
	String pattern;
	ActionType action;
	String content; //convert result

	public String getPattern() {
		return pattern;
	}

	public ActionType getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}
}
