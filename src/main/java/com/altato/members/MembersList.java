package com.altato.members;

/**
 * One entry of AllMembers' member list (the downloaded member list JSON); nothing reads its fields.
 */
public class MembersList {
}
