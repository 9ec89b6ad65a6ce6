package com.weldelio.web.model;

/** An item of a pop-up list; MainActivity uses it only as its list's type. */
public class PopItem {
}
