// Stand-in for SimpleSwipeListener (com.daimajia.swipe, AndroidSwipeLayout), which the app names com.daimajia.swipe.OooO00o: a SwipeListener that does nothing until overridden.
package com.daimajia.swipe;

public class OooO00o implements SwipeLayout.OooO0OO {
}
