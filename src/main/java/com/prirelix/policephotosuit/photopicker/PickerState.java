/*
 * Static state shared between screens: picker mode, follow-up action, last chosen path.
 */
package com.prirelix.policephotosuit.photopicker;

public class PickerState {
	public static int mode;
	public static int action;
	public static String selectedPath;
}
