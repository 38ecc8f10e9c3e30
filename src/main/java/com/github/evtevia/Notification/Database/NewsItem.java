/*
 * Holds the four strings of one news item as given, with no checking. A NULL column read back by
 * getItems arrives here as null.
 */
package com.github.evtevia.Notification.Database;

/**
 * One news item of a push message: its title, message, link and image address.
 */
public class NewsItem {
	String title,msg,link1,image;

	public NewsItem(String title,String msg,String link1,String image){
		this.title = title;
		this.msg = msg;
		this.link1 = link1;
		this.image = image;
	}

	public String getTitle(){
		return title;
	}

	public String getMsg(){
		return msg;
	}

	public String getLink1(){
		return link1;
	}

	public String getImage(){
		return image;
	}
}
