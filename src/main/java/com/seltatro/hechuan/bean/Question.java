/*
 * Holds a question's id and text together with the answer chosen, all through plain getters and
 * setters.
 */
package com.seltatro.hechuan.bean;

/**
 * A question of a questionnaire.
 */
public class Question extends Base {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Stored as given; no length or format is enforced.
	 */
	private String content;
	/** The answer given: 0 or 1. */
	private int answer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}
}
