/*
 * Turns a recognized phrase into an action by testing it against the command patterns in order.
 * The first regular expression that matches the whole phrase sets the action and the display text,
 * and no match leaves the action invalid.
 */
package com.calroro.mobileapp.speech;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceCommand {
	private final CommandPattern[] commands;
	private ActionType action;
	private String text;
	private String displayText;
	private String argument;

	public VoiceCommand(String text, CommandPattern[] commands) {
		this.commands = commands;
		this.text = text;
		action = match(this.text);
	}

	private ActionType match(String string) {
		if (commands != null && commands.length > 0) {
			for (CommandPattern command : commands) {
				// String.matches requires the whole phrase to match. For the five argument-taking
				// actions the pattern's first group is captured, and when find hits several times
				// the last hit wins.
				if (string.matches(command.getPattern())) {
					displayText = command.getContent();
					switch (command.getAction()) {
						case search:
						case selectSpecItem:
						case lookProduct:
						case selectQuantity:
						case addQuantity: {
							Pattern p = Pattern.compile(command.getPattern());
							Matcher m = p.matcher(string);

							while (m.find()) {
								argument = m.group(1);
							}
							break;
						}
					}
					return command.getAction();
				}
			}
		}
		return ActionType.invalid;
	}

	public ActionType getAction() {
		return action;
	}

	public String getDisplayText() {
		// Falls back to the raw phrase when the matched pattern has no content, or when nothing
		// matched.
		return TextUtils.isEmpty(displayText) ? text : displayText;
	}

	public VoiceCommand withAction(ActionType action) {
		this.action = action;
		return this;
	}

	@Override
	public String toString() {
		return String.format("Type: %s\n Content:%s", action.toString(), getDisplayText());
	}
}
