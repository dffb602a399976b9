/*
 * Plain holder for one menu entry: an action key, an int color and a tag string; WorkAction builds
 * its lists from these constants.
 */
package com.pelvetor.ayouvideo.data.model;

public class ActionBean {
  /**
   * Action keys that WorkAction stores in action; the two gender keys are lowercase words, unlike
   * the capitalized keys above them.
   */
  public static final String ACTION_DELETE = "Delete";
  public static final String ACTION_EDIT = "Edit";
  public static final String ACTION_TITLE = "Title";
  public static final String ACTION_SHARE = "Share";
  public static final String ACTION_BLACK_IN = "Black_In";
  public static final String ACTION_BLACK_OUT = "Black_Out";
  public static final String ACTION_PICK_IMAGE = "Pick_Image";
  public static final String ACTION_PICK_VIDEO = "Pick_Video";
  public static final String ACTION_SAVE_LOCAL = "Save_Local";
  public static final String ACTION_NOT_INTEREST = "Not_Interest";
  public static final String ACTION_GENDER_MAL = "male";
  public static final String ACTION_GENDER_FEMALE = "female";
  /**
   * Nothing is validated: the setters accept any value, and the no-arg constructor leaves action
   * and tag null and color 0.
   */
  private String action;
  private int color;
  private String tag;

  public ActionBean(String action, int color, String tag) {
    this.action = action;
    this.color = color;
    this.tag = tag;
  }

  public ActionBean() {
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
