/*
 * Pairs two VideoInfo references into left and right slots that start as null and return to null
 * on reset. Either slot may stay null, so readers should check both.
 */
package com.melvotix.teacher.datadefines;

public class VideoPairsInfo {
	
	private VideoInfo left;
	private VideoInfo right;
	
	public VideoPairsInfo() {
		this.left = null;
		this.right = null;
	}
	
	public void set(VideoInfo l, VideoInfo r) {
		left = l;
		right = r;
	}
	
	public void setLeft(VideoInfo v) {
		left = v;
	}
	
	public void setRight(VideoInfo v) {
		right = v;
	}
	
	public VideoInfo getLeft() { return left; }
	
	public VideoInfo getRight() { return right; }
	
	public void reset() {
		this.left = null;
		this.right = null;
	}

}
