package com.navdrawer;

/** Stand-in for the SimpleSideDrawer library, which no registry serves here: the app only declares an unused field of it, so it is empty. */
public class SimpleSideDrawer {
}
