package compat;

/**
 * Extra state kept for a view in ViewHelper.viewInfoMap.
 */
public class ViewInfo {
}
