/*
 * Extends VideoInfo with a collect id and a selection flag, both cleared by the constructor and by
 * reset.
 */
package com.melvotix.teacher.datadefines;

public class VideoCollectInfo extends VideoInfo {

	private long collectId;
	private boolean select;
	
	public VideoCollectInfo() {
		super();
		this.collectId = 0;
		this.select = false;
	}
	
	public void setCollectId(long i) { collectId = i; }
	public long getCollectId() { return collectId; }
	
	public void setSelect(boolean b) { select = b; }
	public boolean isSelect() { return select; }
	
	@Override
	public void reset() {
		// The parent's reset runs first, so the inherited video fields are cleared along with the
		// two fields added here.
		super.reset();
		this.collectId = 0;
		this.select = false;
	}
	
}
