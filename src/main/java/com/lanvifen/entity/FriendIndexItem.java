package com.lanvifen.entity;

/**
 * An item of FriendInfoAdapter, which shows fixed text only, so it has no members.
 */
public class FriendIndexItem extends BaseEntity {
}
