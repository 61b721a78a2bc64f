/*
 * A plain holder for one row of a person list. Every field is a string, including ids and flags
 * such as circle and is_friend, whose codes are compared as text. Each field has a getter and a
 * setter and no other logic, so a row's section and state come only from what was stored.
 */
package sortlistview;

/**
 * One person in the friend-circle lists. sortLetters is "A".."Z" or "#" and sets the section.
 */
public class SortModel {
	private String name;
	/**
	 * "1" means not in the topic circle yet, "2" means in it.
	 */
	private String circle;
	private String id;
	private String photo;
	/**
	 * "1" means already followed.
	 */
	private String is_friend;
	private String uid;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCircle() {
		return circle;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
