package cn.com.voltronic.util;

/**
 * Stand-in for the outside library's constants class, written for this build: MyConstants extends
 * it and uses none of its members.
 */
public class Constants {
}
