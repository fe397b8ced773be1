/*
 * Groups two VideoCollectInfo references into a left and a right slot. Both slots are null until
 * set and again after reset, so callers must check each slot for null before use.
 */
package com.melvotix.teacher.datadefines;

public class VideoCollectPairsInfo {
	
	private VideoCollectInfo left;
	private VideoCollectInfo right;
	
	public VideoCollectPairsInfo() {
		this.left = null;
		this.right = null;
	}
	
	/**
	 * Stores the given references as they are; either argument may be null.
	 */
	public void set(VideoCollectInfo l, VideoCollectInfo r) {
		left = l;
		right = r;
	}
	
	public void setLeft(VideoCollectInfo v) {
		left = v;
	}
	
	public void setRight(VideoCollectInfo v) {
		right = v;
	}
	
	public VideoCollectInfo getLeft() { return left; }
	
	public VideoCollectInfo getRight() { return right; }
	
	public void reset() {
		this.left = null;
		this.right = null;
	}

}
