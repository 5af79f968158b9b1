/*
 * Gathers the strings the app's screens exchange, plus helpers that start those screens or hand
 * work to other apps. Many constants are aliases whose value is another constant, so equals treats
 * those names as one action or tag. Look-alike names built from different suffixes stay separate.
 * The start helpers build an Intent by class or by action and all go through startScreen, which
 * merges the extras and picks the task flags. The chat-forward, share, open-file and SMS helpers
 * only build or fire intents, with mimeTypeOf choosing a type from a file name; no state is kept.
 */
package com.ixriren.bizbox.next.tab.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.BuildConfig;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.main.LoginActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.ProgressActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Intent actions of the app's screens, and the fragment tags, fragment events and bundle keys
 * that go with them.
 *
 * An action is BuildConfig.ACTION_PREFIX plus its name; AndroidManifest.xml gives each one to
 * the activity that handles it. Where the code sets a value under one name and reads it under
 * another (a screen's action and the tag of its fragment, a sender and the activity that
 * compares the action), the second name holds the first one's value. Other tags and keys are
 * plain strings.
 */
public class IntentActions {

	// Mail
	public static final String MAIL_MAIN = BuildConfig.ACTION_PREFIX + ".MAIL_MAIN";
	/**
	 * Prefixed constants differ only in the text after the prefix. A new constant that reuses a
	 * suffix already here becomes equal to that constant and reaches the same screen.
	 */
	public static final String MAIL_LIST = BuildConfig.ACTION_PREFIX + ".MAIL_LIST";
	public static final String MAIL_DETAIL = BuildConfig.ACTION_PREFIX + ".MAIL_DETAIL";
	public static final String MAIL_READ = BuildConfig.ACTION_PREFIX + ".MAIL_READ";
	public static final String MAIL_WRITE = BuildConfig.ACTION_PREFIX + ".MAIL_WRITE";
	public static final String REPLY = BuildConfig.ACTION_PREFIX + ".REPLY";
	public static final String REPLY_ALL = BuildConfig.ACTION_PREFIX + ".REPLY_ALL";
	public static final String FORWARD = BuildConfig.ACTION_PREFIX + ".FORWARD";
	public static final String RESEND = BuildConfig.ACTION_PREFIX + ".RESEND";
	/**
	 * ACTION_MAIL_WRITE ends in its own suffix, so it is a different string from MAIL_WRITE, and a
	 * check against one does not match an intent built with the other.
	 */
	public static final String ACTION_MAIL_WRITE = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_WRITE";
	public static final String ACTION_MAIL_SEND = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_SEND";
	/**
	 * ACTION_MAIL and MAIL_ACTION are the same string as MAIL_MAIN, so any of the three starts the
	 * same screen and an equals check on one matches all of them.
	 */
	public static final String ACTION_MAIL = MAIL_MAIN;
	public static final String MAIL_ACTION = MAIL_MAIN;
	public static final String ACTION_MAIL_DETAIL = MAIL_DETAIL;
	public static final String ACTION_MAIL_LIST = MAIL_LIST;
	/**
	 * The mail reply, reply-all, forward and resend names reuse the short constants above.
	 * ACTION_MAIL_FORWARD and FORWARD, for example, are one action, and the receiver cannot tell
	 * which name the sender used.
	 */
	public static final String ACTION_MAIL_REPLY = REPLY;
	public static final String ACTION_MAIL_REPLY_ALL = REPLY_ALL;
	public static final String ACTION_MAIL_FORWARD = FORWARD;
	public static final String ACTION_MAIL_RESEND = RESEND;

	// Approval mail
	public static final String ACTION_A_MAIL_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_A_MAIL_MAIN";
	/**
	 * Four names, ACTION_MAIL_APPROVAL_LIST among them, share ACTION_A_MAIL_MAIN's value. Opening
	 * the approval-mail list and its main screen is therefore the same action, and anything that
	 * must differ between them has to travel in the extras.
	 */
	public static final String ACTION_MAIL_APPROVAL = ACTION_A_MAIL_MAIN;
	public static final String APPROVAL_MAIL = ACTION_A_MAIL_MAIN;
	public static final String MAIL_APPROVAL_MAIN = ACTION_A_MAIL_MAIN;
	public static final String ACTION_MAIL_APPROVAL_LIST = ACTION_A_MAIL_MAIN;
	/**
	 * MAIL_APPROVAL_DETAIL and MAIL_APPROVAL_SEARCH carry no prefix, so every name built on them
	 * is a plain tag or event string. Passed to startAction, such a string resolves only if some
	 * activity filter declares that exact lower-case text.
	 */
	public static final String MAIL_APPROVAL_DETAIL = "mail_approval_detail";
	public static final String ACTION_A_MAIL_DETAIL = MAIL_APPROVAL_DETAIL;
	public static final String ACTION_MAIL_APPROVAL_DETAIL = MAIL_APPROVAL_DETAIL;
	public static final String MAIL_APPROVAL_SEARCH = "mail_approval_search";
	public static final String ACTION_A_MAIL_SEARCH = MAIL_APPROVAL_SEARCH;
	/**
	 * ACTION_MAIL_APPROVAL_SUB_LIST holds the search tag's value, so a sub-list request and a
	 * search request compare equal.
	 */
	public static final String ACTION_MAIL_APPROVAL_SUB_LIST = MAIL_APPROVAL_SEARCH;

	// Comments
	public static final String ACTION_COMMENT_SIGN_WRITE = BuildConfig.ACTION_PREFIX + ".ACTION_COMMENT_SIGN_WRITE";
	/**
	 * ACTION_SIGN_COMMENT, ACTION_COMMENT_SIGNATURE and ACTION_COMMENT_SIGN_WRITE look alike but
	 * are three separate strings. ACTION_LEGACY_COMMENT and ACTION_COMMENT_NORMAL are separate
	 * from them as well.
	 */
	public static final String ACTION_SIGN_COMMENT = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_COMMENT";
	public static final String ACTION_COMMENT_SIGNATURE = BuildConfig.ACTION_PREFIX + ".ACTION_COMMENT_SIGNATURE";
	public static final String ACTION_SIGN_AUDIT_COMMENT = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_AUDIT_COMMENT";
	public static final String ACTION_DAILY_REPORT_COMMENT = BuildConfig.ACTION_PREFIX + ".ACTION_DAILY_REPORT_COMMENT";
	public static final String ACTION_COMMENT_NORMAL = BuildConfig.ACTION_PREFIX + ".ACTION_COMMENT_NORMAL";
	public static final String ACTION_LEGACY_COMMENT = BuildConfig.ACTION_PREFIX + ".ACTION_LEGACY_COMMENT";
	public static final String WMS_REPLY_LIST = BuildConfig.ACTION_PREFIX + ".WMS_REPLY_LIST";
	public static final String WMS_PROJECT_COMMENT = BuildConfig.ACTION_PREFIX + ".WMS_PROJECT_COMMENT";
	public static final String SIGN_APPROVAL = BuildConfig.ACTION_PREFIX + ".SIGN_APPROVAL";
	public static final String SIGN_SIGNATURE = BuildConfig.ACTION_PREFIX + ".SIGN_SIGNATURE";
	/**
	 * ACTION_SIGN_MULTI_APPROVAL and SIGN_MULTI_APPROVAL differ by their ACTION_ part, so they are
	 * two actions rather than an alias pair.
	 */
	public static final String ACTION_SIGN_MULTI_APPROVAL = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_MULTI_APPROVAL";
	public static final String SIGN_MULTI_APPROVAL = BuildConfig.ACTION_PREFIX + ".SIGN_MULTI_APPROVAL";
	public static final String SIGN_COMMENT_LIST = BuildConfig.ACTION_PREFIX + ".SIGN_COMMENT_LIST";
	public static final String SIGN_AUDIT_DETAIL = BuildConfig.ACTION_PREFIX + ".SIGN_AUDIT_DETAIL";
	/**
	 * From here each short name copies one action above. SIGN_PROCESS takes
	 * ACTION_COMMENT_SIGN_WRITE while SIGN_PROCESS_ALT takes ACTION_COMMENT_SIGNATURE, so the two
	 * process names lead to different actions.
	 */
	public static final String COMMENT_SIGN_WRITE = ACTION_COMMENT_SIGN_WRITE;
	public static final String SIGN_COMMENT = ACTION_SIGN_COMMENT;
	public static final String COMMENT_SIGNATURE = ACTION_COMMENT_SIGNATURE;
	public static final String SIGN_AUDIT_COMMENT = ACTION_SIGN_AUDIT_COMMENT;
	public static final String DAILY_REPORT_COMMENT = ACTION_DAILY_REPORT_COMMENT;
	public static final String COMMENT_NORMAL = ACTION_COMMENT_NORMAL;
	public static final String SIGN_PROCESS = ACTION_COMMENT_SIGN_WRITE;
	public static final String SIGN_PROCESS_ALT = ACTION_COMMENT_SIGNATURE;
	/**
	 * COMMENT, ACTION_COMMENT, ACTION_COMMENT_LIST and COMMENT_LIST all equal
	 * ACTION_COMMENT_NORMAL. The action alone therefore cannot tell a comment list from a normal
	 * comment request.
	 */
	public static final String COMMENT = ACTION_COMMENT_NORMAL;
	public static final String ACTION_COMMENT = ACTION_COMMENT_NORMAL;
	public static final String ACTION_COMMENT_LIST = ACTION_COMMENT_NORMAL;
	public static final String COMMENT_LIST = ACTION_COMMENT_NORMAL;

	// Attachments and viewers
	public static final String ACTION_ATTACH_FILE = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_FILE";
	public static final String ACTION_ATTACH_FILE_CHECK = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_FILE_CHECK";
	public static final String ACTION_ATTACH_FILE_MENU = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_FILE_MENU";
	public static final String ACTION_ATTACH_SHEET = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_SHEET";
	public static final String ACTION_ATTACH_FILE_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_FILE_LIST";
	/**
	 * The names without ACTION_ have suffixes of their own. ATTACH_FILE is not the same action as
	 * ACTION_ATTACH_FILE, and FILE_SELECT is not ACTION_FILE_SELECT from the picker group.
	 */
	public static final String ATTACH_FILE = BuildConfig.ACTION_PREFIX + ".ATTACH_FILE";
	public static final String ATTACH_FILE_EDIT = BuildConfig.ACTION_PREFIX + ".ATTACH_FILE_EDIT";
	public static final String ATTACH_FILE_LIST = BuildConfig.ACTION_PREFIX + ".ATTACH_FILE_LIST";
	public static final String ATTACH_FILE_VIEWER = BuildConfig.ACTION_PREFIX + ".ATTACH_FILE_VIEWER";
	public static final String ATTACHED_FILE_LIST = BuildConfig.ACTION_PREFIX + ".ATTACHED_FILE_LIST";
	public static final String FILE_ATTACH = BuildConfig.ACTION_PREFIX + ".FILE_ATTACH";
	public static final String FILE_LIST = BuildConfig.ACTION_PREFIX + ".FILE_LIST";
	public static final String FILE_SELECT = BuildConfig.ACTION_PREFIX + ".FILE_SELECT";
	/**
	 * ACTION_ATTACH_FILE_VIEWER, ATTACH_FILE_VIEWER, ACTION_FILE_VIEWER, FILE_VIEWER and
	 * ACTION_ATT_FILE_VIEW are five distinct strings. Each reaches a screen only through a filter
	 * for that exact string.
	 */
	public static final String ACTION_ATTACH_FILE_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_ATTACH_FILE_VIEWER";
	public static final String ACTION_ATT_FILE_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_ATT_FILE_VIEW";
	public static final String ACTION_FILE_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_VIEWER";
	public static final String ACTION_FILE_OPEN = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_OPEN";
	public static final String ACTION_FILE_DOWNLOAD = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_DOWNLOAD";
	public static final String FILE_VIEWER = BuildConfig.ACTION_PREFIX + ".FILE_VIEWER";
	public static final String ACTION_DOC_WEBVIEW = BuildConfig.ACTION_PREFIX + ".ACTION_DOC_WEBVIEW";
	public static final String ACTION_DOCUMENT_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_DOCUMENT_VIEWER";
	public static final String ACTION_IMAGE_GALLERY = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_GALLERY";
	public static final String ACTION_IMAGE_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_VIEW";
	public static final String ACTION_IMAGE_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_VIEWER";
	public static final String IMAGE_VIEWER = BuildConfig.ACTION_PREFIX + ".IMAGE_VIEWER";
	/**
	 * ACTION_PDF_VIEW and ACTION_PDF_VIEWER, like ACTION_IMAGE_VIEW, ACTION_IMAGE_VIEWER and
	 * IMAGE_VIEWER, are distinct actions, so picking the other name of a pair gives an intent that
	 * a different filter answers, or none.
	 */
	public static final String ACTION_PDF_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_PDF_VIEW";
	public static final String ACTION_PDF_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_PDF_VIEWER";
	public static final String ACTION_TIF_VIEWER = BuildConfig.ACTION_PREFIX + ".ACTION_TIF_VIEWER";

	// Chat
	public static final String ACTION_CHAT = BuildConfig.ACTION_PREFIX + ".ACTION_CHAT";
	/**
	 * TALK_ACTION, ACTION_CHAT and ACTION_MESSENGER_CHAT are three separate actions.
	 */
	public static final String TALK_ACTION = BuildConfig.ACTION_PREFIX + ".TALK_ACTION";
	public static final String ACTION_MESSENGER_CHAT = BuildConfig.ACTION_PREFIX + ".ACTION_MESSENGER_CHAT";
	public static final String TAG_CHAT_ROOM = BuildConfig.ACTION_PREFIX + ".TAG_CHAT_ROOM";
	/**
	 * CHAT_ROOM has its own suffix and is not TAG_CHAT_ROOM. All the room aliases below copy
	 * TAG_CHAT_ROOM, the action createForwardIntent uses.
	 */
	public static final String CHAT_ROOM = BuildConfig.ACTION_PREFIX + ".CHAT_ROOM";
	/**
	 * ACTION_CHATTING_SELECT_ROOM, ACTION_CHATTING_ROOM_SELECT, ACTION_TALK_SELECT_CHAT_ROOM and
	 * CHATTING_ROOM_SELECT are four separate room-picking actions despite the similar words.
	 */
	public static final String ACTION_CHATTING_SELECT_ROOM = BuildConfig.ACTION_PREFIX + ".ACTION_CHATTING_SELECT_ROOM";
	public static final String ACTION_CHATTING_ROOM_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_CHATTING_ROOM_LIST";
	public static final String ACTION_CHATTING_ROOM_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_CHATTING_ROOM_SELECT";
	public static final String ACTION_TALK_SELECT_CHAT_ROOM = BuildConfig.ACTION_PREFIX + ".ACTION_TALK_SELECT_CHAT_ROOM";
	public static final String CHATTING_ROOM_LIST = BuildConfig.ACTION_PREFIX + ".CHATTING_ROOM_LIST";
	public static final String CHATTING_ROOM_SELECT = BuildConfig.ACTION_PREFIX + ".CHATTING_ROOM_SELECT";
	public static final String ACTION_CHAT_READ_STATUS = BuildConfig.ACTION_PREFIX + ".ACTION_CHAT_READ_STATUS";
	public static final String ACTION_CHATTING_FILE_SEARCH = BuildConfig.ACTION_PREFIX + ".ACTION_CHATTING_FILE_SEARCH";
	public static final String ACTION_FILE_COLLECT_SEARCH = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_COLLECT_SEARCH";
	public static final String ACTION_LADDER_GAME = BuildConfig.ACTION_PREFIX + ".ACTION_LADDER_GAME";
	/**
	 * Six names copy TAG_CHAT_ROOM, so opening an existing room, opening a new one and showing its
	 * message list are one action. The screen has to tell them apart by the extras, such as the
	 * room id that createForwardIntent adds only when isRoomId() is true.
	 */
	public static final String ACTION_CHATTING_ROOM = TAG_CHAT_ROOM;
	public static final String ACTION_CHATTING_MESSAGE_LIST = TAG_CHAT_ROOM;
	public static final String CHATTING_ROOM = TAG_CHAT_ROOM;
	public static final String ACTION_CHATTING_NEW_ROOM = TAG_CHAT_ROOM;
	public static final String CHATTING_NEW_ROOM = TAG_CHAT_ROOM;
	public static final String TAG_CHATTING_ROOM = TAG_CHAT_ROOM;
	/**
	 * TAG_CHAT_DETAIL is a plain fragment tag shared with TAG_CHATTING_DETAIL.
	 * FRAGMENT_CHATTING_DETAIL further down is a different string, so a fragment added under one
	 * tag is not found by the other.
	 */
	public static final String TAG_CHAT_DETAIL = "tag_chat_detail";
	public static final String TAG_CHATTING_DETAIL = TAG_CHAT_DETAIL;
	public static final String TAG_CHAT_MAIN = "tag_chat_main";
	public static final String TAG_CHATTING_MAIN = TAG_CHAT_MAIN;
	/**
	 * Each chat list tag pairs a TAG_ name with one other name of the same value. Because they are
	 * constant strings of equal value, the two names of a pair cannot both be case labels in one
	 * switch.
	 */
	public static final String TAG_CHATTING_SEARCH = "tag_chatting_search";
	public static final String FRAGMENT_CHATTING_SEARCH = TAG_CHATTING_SEARCH;
	public static final String TAG_CHATTING_NORMAL = "tag_chatting_normal";
	public static final String CHATTING_NORMAL = TAG_CHATTING_NORMAL;
	public static final String TAG_CHATTING_FAVORITES = "tag_chatting_favorites";
	public static final String FRAGMENT_TAG_FAVORITES_CHAT = TAG_CHATTING_FAVORITES;
	public static final String TAG_CHATTING_PROJECT = "tag_chatting_project";
	public static final String PROJECT_CHATTING = TAG_CHATTING_PROJECT;

	// Organisation (the pickers open in a choosing mode: mail recipients by e-mail, the others by person)
	public static final String ACTION_ORGANIZE_SELECT = IntentActions.ACTION_ORG_SELECT_EMAIL;
	/**
	 * These names sit above the ACTION_ORG_SELECT_ constants they copy, and the IntentActions
	 * qualifier lets an initializer name a field declared further down. They get that field's
	 * value, and not null, because those fields are compile-time constants, which stays so while
	 * ACTION_PREFIX is one.
	 */
	public static final String ORGANIZE_SELECT = IntentActions.ACTION_ORG_SELECT_EMAIL;
	/**
	 * Most picker names here lead to person mode, only ACTION_ORGANIZE_SELECT and ORGANIZE_SELECT
	 * to e-mail mode, and CHATTING_SELECT_MEMBER and ACTION_CHATTING_ORG to messenger mode.
	 * Choosing a name therefore chooses the mode.
	 */
	public static final String ORGANIZATION_SELECT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String ACTION_ORGANIZATION_SELECT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String ORG_SELECT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String ACTION_SELECT_RECIPIENT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String SELECT_RECIPIENT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String RECIPIENT_SELECT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String CHATTING_SELECT_MEMBER = IntentActions.ACTION_ORG_SELECT_MESSENGER;
	public static final String PERSON_SELECT = IntentActions.ACTION_ORG_SELECT_PERSON;
	public static final String ACTION_CHATTING_ORG = IntentActions.ACTION_ORG_SELECT_MESSENGER;
	/**
	 * These are the values the picker names copy. Besides person, messenger and e-mail there are
	 * sign, sign-receive, sign-reference and unit modes, each its own action string.
	 */
	public static final String ACTION_ORG_SELECT_PERSON = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_PERSON";
	public static final String ACTION_ORG_SELECT_MESSENGER = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_MESSENGER";
	public static final String ACTION_ORG_SELECT_EMAIL = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_EMAIL";
	public static final String ACTION_ORG_SELECT_SIGN = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_SIGN";
	public static final String ACTION_ORG_SELECT_SIGN_RECEIVE = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_SIGN_RECEIVE";
	public static final String ACTION_ORG_SELECT_SIGN_REFERENCE = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_SIGN_REFERENCE";
	public static final String ACTION_ORG_SELECT_UNIT = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_SELECT_UNIT";
	/**
	 * ACTION_ORGANIZATION, ACTION_ORGANIZE_MAIN, ACTION_ORGANIZE_PART and ACTION_ORGANIZE_TEAM are
	 * separate actions. ACTION_ORGANIZE and ACTION_ORG_TREE below copy the second and third.
	 */
	public static final String ACTION_ORGANIZATION = BuildConfig.ACTION_PREFIX + ".ACTION_ORGANIZATION";
	public static final String ACTION_ORGANIZE_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_ORGANIZE_MAIN";
	public static final String ACTION_ORGANIZE_PART = BuildConfig.ACTION_PREFIX + ".ACTION_ORGANIZE_PART";
	public static final String ACTION_ORGANIZE_TEAM = BuildConfig.ACTION_PREFIX + ".ACTION_ORGANIZE_TEAM";
	public static final String ACTION_ORG_INFO = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_INFO";
	/**
	 * ACTION_EMPLOYEE_PROFILE, EMPLOYEE_PROFILE, ACTION_PROFILE, ACTION_PROFILE_VIEW, PROFILE and
	 * ACTION_ORG_PROFILE are six distinct strings, not aliases of one profile action.
	 */
	public static final String ACTION_EMPLOYEE_INFO = BuildConfig.ACTION_PREFIX + ".ACTION_EMPLOYEE_INFO";
	public static final String ACTION_EMPLOYEE_PROFILE = BuildConfig.ACTION_PREFIX + ".ACTION_EMPLOYEE_PROFILE";
	public static final String EMPLOYEE_PROFILE = BuildConfig.ACTION_PREFIX + ".EMPLOYEE_PROFILE";
	public static final String ACTION_PROFILE = BuildConfig.ACTION_PREFIX + ".ACTION_PROFILE";
	public static final String ACTION_PROFILE_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_PROFILE_VIEW";
	public static final String PROFILE = BuildConfig.ACTION_PREFIX + ".PROFILE";
	public static final String ACTION_ORG_PROFILE = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_PROFILE";
	public static final String ACTION_ORG_COMPANY = BuildConfig.ACTION_PREFIX + ".ACTION_ORG_COMPANY";
	public static final String ACTION_SELECT_EMPLOYEE = BuildConfig.ACTION_PREFIX + ".ACTION_SELECT_EMPLOYEE";
	public static final String STATUS_SETTING = BuildConfig.ACTION_PREFIX + ".STATUS_SETTING";
	public static final String STATE_MESSAGE = BuildConfig.ACTION_PREFIX + ".STATE_MESSAGE";
	/**
	 * ACTION_PERSON_LIST is not PERSON_LIST, and ACTION_EMAIL_ADDRESS_LIST is not
	 * ACTION_MAIL_ADDRESS_LIST; each pair differs by its suffix.
	 */
	public static final String ACTION_PERSON_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_PERSON_LIST";
	public static final String PERSON_LIST = BuildConfig.ACTION_PREFIX + ".PERSON_LIST";
	public static final String ACTION_EMAIL_ADDRESS_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_EMAIL_ADDRESS_LIST";
	public static final String ACTION_MAIL_ADDRESS_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_ADDRESS_LIST";
	public static final String ACTION_MAIL_ADDRESS_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_ADDRESS_DETAIL";
	public static final String MAIL_ADDRESS_INFO = BuildConfig.ACTION_PREFIX + ".MAIL_ADDRESS_INFO";
	public static final String ACTION_EXTERNAL_CONTACT_ADD = BuildConfig.ACTION_PREFIX + ".ACTION_EXTERNAL_CONTACT_ADD";
	public static final String ACTION_WRITE_REMOTE_CONTACT = BuildConfig.ACTION_PREFIX + ".ACTION_WRITE_REMOTE_CONTACT";
	/**
	 * ACTION_WMS_PERSON_SELECT, INVITER_SELECT and FAX_RECEIVER_SELECT are pickers of their own,
	 * not aliases of the ACTION_ORG_SELECT_ modes.
	 */
	public static final String ACTION_WMS_PERSON_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_PERSON_SELECT";
	public static final String INVITER_SELECT = BuildConfig.ACTION_PREFIX + ".INVITER_SELECT";
	public static final String FAX_RECEIVER_SELECT = BuildConfig.ACTION_PREFIX + ".FAX_RECEIVER_SELECT";
	/**
	 * Alias pairs for e-mail mode and sign-receive mode, so ORGANIZE_EMAIL and
	 * ACTION_SELECT_EMAIL_RECIPIENT start the same picker.
	 */
	public static final String ACTION_SELECT_EMAIL_RECIPIENT = ACTION_ORG_SELECT_EMAIL;
	public static final String ORGANIZE_EMAIL = ACTION_ORG_SELECT_EMAIL;
	public static final String ACTION_SELECT_SIGN_RECEIVER = ACTION_ORG_SELECT_SIGN_RECEIVE;
	public static final String ORGANIZE_SIGN_RECEIVE = ACTION_ORG_SELECT_SIGN_RECEIVE;
	public static final String ACTION_ORGANIZE = ACTION_ORGANIZE_MAIN;
	public static final String ACTION_ORG_TREE = ACTION_ORGANIZE_PART;
	/**
	 * Five names copy ACTION_ORG_INFO, one of them a fragment tag, so the employee detail action
	 * and the organisation info fragment's tag are the same string.
	 */
	public static final String ACTION_EMPLOYEE_DETAIL = ACTION_ORG_INFO;
	public static final String EMPLOYEE_DETAIL = ACTION_ORG_INFO;
	public static final String ACTION_ORGANIZE_EMPLOYEE_DETAIL = ACTION_ORG_INFO;
	public static final String ORGANIZE_EMPLOYEE_DETAIL = ACTION_ORG_INFO;
	public static final String FRAGMENT_ORGANIZATION_INFO = ACTION_ORG_INFO;

	// Notes
	public static final String ACTION_NOTE_SCHEDULE_ADD = BuildConfig.ACTION_PREFIX + ".ACTION_NOTE_SCHEDULE_ADD";
	/**
	 * NOTE_SELECT, NOTE_MOVE and ACTION_NOTE_FOLDER_SELECT are three actions. NOTE_SKETCH,
	 * ACTION_NOTE_SKETCH and ACTION_SKETCH are likewise three distinct sketch actions.
	 */
	public static final String NOTE_SELECT = BuildConfig.ACTION_PREFIX + ".NOTE_SELECT";
	public static final String NOTE_MOVE = BuildConfig.ACTION_PREFIX + ".NOTE_MOVE";
	public static final String ACTION_NOTE_FOLDER_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_NOTE_FOLDER_SELECT";
	public static final String NOTE_WRITE = BuildConfig.ACTION_PREFIX + ".NOTE_WRITE";
	public static final String ACTION_NOTE_SKETCH = BuildConfig.ACTION_PREFIX + ".ACTION_NOTE_SKETCH";
	public static final String NOTE_SKETCH = BuildConfig.ACTION_PREFIX + ".NOTE_SKETCH";
	public static final String ACTION_SKETCH = BuildConfig.ACTION_PREFIX + ".ACTION_SKETCH";
	public static final String ACTION_NOTE_IMAGE_EDIT = BuildConfig.ACTION_PREFIX + ".ACTION_NOTE_IMAGE_EDIT";
	public static final String NOTE_BG_IMAGE = BuildConfig.ACTION_PREFIX + ".NOTE_BG_IMAGE";
	public static final String NOTE_SETTING = BuildConfig.ACTION_PREFIX + ".NOTE_SETTING";
	public static final String ACTION_REPORT_COMMENT_CAPTURE = BuildConfig.ACTION_PREFIX + ".ACTION_REPORT_COMMENT_CAPTURE";
	public static final String NOTE_LIST = BuildConfig.ACTION_PREFIX + ".NOTE_LIST";
	/**
	 * These aliases come after NOTE_LIST and NOTE_VIEW, so no qualifier is needed. ACTION_NOTE and
	 * ACTION_NOTE_LIST both equal NOTE_LIST, and NOTE_DETAIL equals NOTE_VIEW.
	 */
	public static final String ACTION_NOTE_LIST = NOTE_LIST;
	public static final String NOTE_VIEW = BuildConfig.ACTION_PREFIX + ".NOTE_VIEW";
	public static final String ACTION_NOTE_VIEW = NOTE_VIEW;
	public static final String ACTION_NOTE = NOTE_LIST;
	public static final String NOTE_DETAIL = NOTE_VIEW;
	public static final String NOTE_SEARCH = BuildConfig.ACTION_PREFIX + ".NOTE_SEARCH";
	public static final String ACTION_NOTE_SEARCH = NOTE_SEARCH;
	/**
	 * SCHEDULE_NOTE_LIST holds the add-to-schedule action's value, so checking for it also matches
	 * an intent built with ACTION_NOTE_SCHEDULE_ADD.
	 */
	public static final String SCHEDULE_NOTE_LIST = ACTION_NOTE_SCHEDULE_ADD;

	// Pickers
	public static final String ACTION_IMAGE_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_SELECT";
	/**
	 * ACTION_IMAGE_SELECT and IMAGE_SELECT, like ACTION_VIDEO_SELECT and VIDEO_SELECT, are
	 * separate actions, not aliases.
	 */
	public static final String IMAGE_SELECT = BuildConfig.ACTION_PREFIX + ".IMAGE_SELECT";
	public static final String ACTION_IMAGE_CHOOSER = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_CHOOSER";
	public static final String ACTION_IMAGE_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_DETAIL";
	public static final String ACTION_IMAGE_FOLDER_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_IMAGE_FOLDER_LIST";
	public static final String ACTION_FILE_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_SELECT";
	public static final String ACTION_VIDEO_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_VIDEO_SELECT";
	public static final String VIDEO_SELECT = BuildConfig.ACTION_PREFIX + ".VIDEO_SELECT";
	public static final String VIDEO_PREVIEW = BuildConfig.ACTION_PREFIX + ".VIDEO_PREVIEW";
	/**
	 * ACTION_DOC_CAMERA, DOCUMENT_CAMERA, DOCUMENT_CAPTURE, DOC_CAMERA and DOC_PHOTO are five
	 * different strings.
	 */
	public static final String ACTION_DOC_CAMERA = BuildConfig.ACTION_PREFIX + ".ACTION_DOC_CAMERA";
	public static final String DOCUMENT_CAMERA = BuildConfig.ACTION_PREFIX + ".DOCUMENT_CAMERA";
	public static final String DOCUMENT_CAPTURE = BuildConfig.ACTION_PREFIX + ".DOCUMENT_CAPTURE";
	public static final String DOC_CAMERA = BuildConfig.ACTION_PREFIX + ".DOC_CAMERA";
	public static final String DOC_PHOTO = BuildConfig.ACTION_PREFIX + ".DOC_PHOTO";
	public static final String DIALOG = BuildConfig.ACTION_PREFIX + ".DIALOG";

	// Board
	public static final String BOARD_LIST = BuildConfig.ACTION_PREFIX + ".BOARD_LIST";
	/**
	 * Board writing has parallel NOTI_ and ACTION_BOARD_ families. For events,
	 * ACTION_NOTI_WRITE_EVENT, NOTI_WRITE_EVENT and ACTION_BOARD_WRITE_TYPE_E are three distinct
	 * actions, and the consult and video kinds follow the same pattern.
	 */
	public static final String NOTI_LIST = BuildConfig.ACTION_PREFIX + ".NOTI_LIST";
	public static final String ACTION_NOTI_WRITE = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_WRITE";
	public static final String NOTI_WRITE = BuildConfig.ACTION_PREFIX + ".NOTI_WRITE";
	public static final String ACTION_BOARD_WRITE = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_WRITE";
	public static final String BOARD_WRITE = BuildConfig.ACTION_PREFIX + ".BOARD_WRITE";
	public static final String ACTION_NOTI_WRITE_EVENT = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_WRITE_EVENT";
	public static final String NOTI_WRITE_EVENT = BuildConfig.ACTION_PREFIX + ".NOTI_WRITE_EVENT";
	public static final String ACTION_BOARD_WRITE_TYPE_E = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_WRITE_TYPE_E";
	public static final String ACTION_NOTI_WRITE_CONSULT = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_WRITE_CONSULT";
	public static final String NOTI_WRITE_CONSULT = BuildConfig.ACTION_PREFIX + ".NOTI_WRITE_CONSULT";
	public static final String ACTION_BOARD_WRITE_TYPE_C = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_WRITE_TYPE_C";
	/**
	 * ACTION_NOTI_WRITE_POSTIT sits beside NOTI_WRITE_TYPE_O and ACTION_BOARD_WRITE_TYPE_O with a
	 * differently shaped name; they are still three separate strings.
	 */
	public static final String ACTION_NOTI_WRITE_POSTIT = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_WRITE_POSTIT";
	public static final String NOTI_WRITE_TYPE_O = BuildConfig.ACTION_PREFIX + ".NOTI_WRITE_TYPE_O";
	public static final String ACTION_BOARD_WRITE_TYPE_O = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_WRITE_TYPE_O";
	public static final String ACTION_NOTI_WRITE_VIDEO = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_WRITE_VIDEO";
	public static final String NOTI_WRITE_TYPE_V = BuildConfig.ACTION_PREFIX + ".NOTI_WRITE_TYPE_V";
	public static final String ACTION_BOARD_WRITE_TYPE_V = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_WRITE_TYPE_V";
	public static final String NOTI_ANSWER = BuildConfig.ACTION_PREFIX + ".NOTI_ANSWER";
	public static final String ACTION_BOARD_ANSWER = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_ANSWER";
	/**
	 * ACTION_BOARD_READER_LIST is prefixed and differs from the plain READER_LIST tag below.
	 * NOTI_COMMENT and ACTION_BOARD_REPLY_LIST are likewise two different actions.
	 */
	public static final String ACTION_BOARD_READER_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_READER_LIST";
	public static final String NOTI_COMMENT = BuildConfig.ACTION_PREFIX + ".NOTI_COMMENT";
	public static final String ACTION_BOARD_REPLY_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_BOARD_REPLY_LIST";
	public static final String ACTION_NOTI_CATEGORY = BuildConfig.ACTION_PREFIX + ".ACTION_NOTI_CATEGORY";
	/**
	 * CATEGORY_SELECT, BOARD_CATEGORY and BOARD_CATEGORY_SELECT are three category actions;
	 * ACTION_NOTI_CATEGORY is a fourth.
	 */
	public static final String CATEGORY_SELECT = BuildConfig.ACTION_PREFIX + ".CATEGORY_SELECT";
	public static final String BOARD_CATEGORY = BuildConfig.ACTION_PREFIX + ".BOARD_CATEGORY";
	public static final String BOARD_CATEGORY_SELECT = BuildConfig.ACTION_PREFIX + ".BOARD_CATEGORY_SELECT";
	public static final String BOARD_DETAIL = BuildConfig.ACTION_PREFIX + ".BOARD_DETAIL";
	public static final String PROJECT_BOARD_DETAIL = BuildConfig.ACTION_PREFIX + ".PROJECT_BOARD_DETAIL";
	public static final String WMS_MENU_SELECT = BuildConfig.ACTION_PREFIX + ".WMS_MENU_SELECT";
	/**
	 * ACTION_BOARD, BOARD_ACTION and TAG_BOARD_LIST all equal BOARD_LIST, so the board action
	 * doubles as the tag of its list fragment.
	 */
	public static final String ACTION_BOARD = BOARD_LIST;
	public static final String BOARD_ACTION = BOARD_LIST;
	public static final String TAG_BOARD_LIST = BOARD_LIST;
	public static final String ACTION_NOTI_LIST = NOTI_LIST;
	/**
	 * NOTI_DETAIL is plain, so ACTION_NOTI_DETAIL, despite its name, is a tag string like
	 * TAG_NOTI_DETAIL.
	 */
	public static final String NOTI_DETAIL = "noti_detail";
	public static final String ACTION_NOTI_DETAIL = NOTI_DETAIL;
	public static final String TAG_NOTI_DETAIL = NOTI_DETAIL;
	/**
	 * READER_LIST and its three copies are plain; ACTION_NOTI_READER equals the fragment tag, not
	 * ACTION_BOARD_READER_LIST.
	 */
	public static final String READER_LIST = "reader_list";
	public static final String FRAGMENT_TAG_NOTI_READERS = READER_LIST;
	public static final String TAG_READER_LIST = READER_LIST;
	public static final String ACTION_NOTI_READER = READER_LIST;
	/**
	 * The three box names hold three values: FRAGMENT_TAG_NOTI_BOX is its own plain tag,
	 * TAG_NOTI_BOX is NOTI_LIST and ACTION_NOTI_BOX is BOARD_LIST. A fragment found under one of
	 * them is not found under the others.
	 */
	public static final String FRAGMENT_TAG_NOTI_BOX = "fragment_tag_noti_box";
	public static final String TAG_NOTI_BOX = NOTI_LIST;
	public static final String ACTION_NOTI_BOX = BOARD_LIST;

	// Notice / alerts
	public static final String ACTION_NOTICE_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_NOTICE_LIST";
	/**
	 * ACTION_NOTICE_LIST2 is a separate action from ACTION_NOTICE_LIST. The names below split
	 * between the two: the NOTICE names copy the first, the alert names and NEW_ALARM the second.
	 */
	public static final String ACTION_NOTICE_LIST2 = BuildConfig.ACTION_PREFIX + ".ACTION_NOTICE_LIST2";
	public static final String ACTION_TIMELINE = BuildConfig.ACTION_PREFIX + ".ACTION_TIMELINE";
	public static final String ACTION_NOTICE = ACTION_NOTICE_LIST;
	public static final String NOTICE = ACTION_NOTICE_LIST;
	public static final String NOTICE_ACTION = ACTION_NOTICE_LIST;
	public static final String NOTICE_LIST = ACTION_NOTICE_LIST;
	public static final String ACTION_ALERT_LIST = ACTION_NOTICE_LIST2;
	public static final String ALERT_LIST = ACTION_NOTICE_LIST2;
	public static final String ACTION_NOTICE_ALERT_LIST = ACTION_NOTICE_LIST2;
	public static final String NEW_ALARM = ACTION_NOTICE_LIST2;
	public static final String TIMELINE = ACTION_TIMELINE;

	// Wms
	public static final String ACTION_WMS_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_MAIN";
	/**
	 * ACTION_WMS, ACTION_WMS_MAIN and PROJECT_ACTION are three separate entry actions.
	 */
	public static final String ACTION_WMS = BuildConfig.ACTION_PREFIX + ".ACTION_WMS";
	public static final String PROJECT_ACTION = BuildConfig.ACTION_PREFIX + ".PROJECT_ACTION";
	/**
	 * PROJECT_DETAIL and ACTION_PROJECT_DETAIL differ, and neither equals the plain
	 * TAG_PROJECT_DETAIL of the schedule group.
	 */
	public static final String PROJECT_DETAIL = BuildConfig.ACTION_PREFIX + ".PROJECT_DETAIL";
	public static final String ACTION_PROJECT_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_PROJECT_DETAIL";
	public static final String WMS_PROJECT_BOARD_VIEW = BuildConfig.ACTION_PREFIX + ".WMS_PROJECT_BOARD_VIEW";
	/**
	 * PROJECT_WORK_DETAIL, WMS_WORK_DETAIL and PROJECT_JOB_DETAIL are three actions;
	 * WMS_TODO_DETAIL and ACTION_WMS_TODO_DETAIL are two more.
	 */
	public static final String PROJECT_WORK_DETAIL = BuildConfig.ACTION_PREFIX + ".PROJECT_WORK_DETAIL";
	public static final String WMS_WORK_DETAIL = BuildConfig.ACTION_PREFIX + ".WMS_WORK_DETAIL";
	public static final String PROJECT_JOB_DETAIL = BuildConfig.ACTION_PREFIX + ".PROJECT_JOB_DETAIL";
	public static final String WMS_TODO_DETAIL = BuildConfig.ACTION_PREFIX + ".WMS_TODO_DETAIL";
	public static final String ACTION_WMS_TODO_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_TODO_DETAIL";
	public static final String ACTION_WMS_TODO_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_TODO_LIST";
	/**
	 * ACTION_WORK_INSERT, WMS_WORK_CREATE and PROJECT_WORK_INSERT are three distinct create
	 * actions. ACTION_WMS_WORK_MODIFY and WMS_TODO_MODIFY are two distinct modify actions.
	 */
	public static final String ACTION_WORK_INSERT = BuildConfig.ACTION_PREFIX + ".ACTION_WORK_INSERT";
	public static final String WMS_WORK_CREATE = BuildConfig.ACTION_PREFIX + ".WMS_WORK_CREATE";
	public static final String ACTION_WMS_WORK_MODIFY = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_WORK_MODIFY";
	public static final String PROJECT_WORK_INSERT = BuildConfig.ACTION_PREFIX + ".PROJECT_WORK_INSERT";
	public static final String WMS_TODO_WRITE = BuildConfig.ACTION_PREFIX + ".WMS_TODO_WRITE";
	public static final String WMS_TODO_MODIFY = BuildConfig.ACTION_PREFIX + ".WMS_TODO_MODIFY";
	public static final String WMS_SORT = BuildConfig.ACTION_PREFIX + ".WMS_SORT";
	public static final String WMS_PROJECT_SORT = BuildConfig.ACTION_PREFIX + ".WMS_PROJECT_SORT";
	public static final String ACTION_WMS_WORK_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_WMS_WORK_SELECT";
	public static final String WMS_PROJECT_GROUP = BuildConfig.ACTION_PREFIX + ".WMS_PROJECT_GROUP";
	/**
	 * EVENT_WMS_INIT_DATA is a plain event name and WMS_DETAIL holds it, so WMS_DETAIL means the
	 * init-data event. WMS_DETAIL_INFO further down is a different tag.
	 */
	public static final String EVENT_WMS_INIT_DATA = "event_wms_init_data";
	public static final String WMS_DETAIL = EVENT_WMS_INIT_DATA;
	public static final String WMS_LIST = "wms_list";
	public static final String WMS_PROJECT_LIST = WMS_LIST;
	/**
	 * TAG_WMS_PROJECT_GROUP holds this plain search tag, not the prefixed WMS_PROJECT_GROUP action
	 * above, so the two are not interchangeable.
	 */
	public static final String WMS_PROJECT_GROUP_SEARCH = "wms_project_group_search";
	public static final String TAG_WMS_PROJECT_GROUP = WMS_PROJECT_GROUP_SEARCH;

	// Schedule
	public static final String ACTION_SCHEDULE_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_SCHEDULE_MAIN";
	/**
	 * ACTION_PROJECT_TREE is prefixed, while SCHENEW_PROJECT_TREE further down is a plain tag with
	 * a different value.
	 */
	public static final String ACTION_PROJECT_TREE = BuildConfig.ACTION_PREFIX + ".ACTION_PROJECT_TREE";
	public static final String SCHEDULE_DETAIL = BuildConfig.ACTION_PREFIX + ".SCHEDULE_DETAIL";
	/**
	 * ACTION_SCHEDULE_ALARM, ACTION_SCHEDULE_DETAIL, TAG_HOLIDAY_DETAIL and
	 * SCHEDULE_EVENT_SELECTED all equal SCHEDULE_DETAIL. An alarm, a detail request and a selected
	 * event therefore give the same action, and that string also serves as a tag.
	 */
	public static final String ACTION_SCHEDULE_ALARM = SCHEDULE_DETAIL;
	public static final String SCHEDULE_INVITER_LIST = BuildConfig.ACTION_PREFIX + ".SCHEDULE_INVITER_LIST";
	public static final String ACTION_SCHEDULE = ACTION_SCHEDULE_MAIN;
	public static final String SCHEDULE_ACTION = ACTION_SCHEDULE_MAIN;
	/**
	 * ACTION_SCHEDULE_PUSH has its own value, unlike ACTION_SCHEDULE_ALARM.
	 */
	public static final String ACTION_SCHEDULE_PUSH = BuildConfig.ACTION_PREFIX + ".ACTION_SCHEDULE_PUSH";
	public static final String ACTION_SCHEDULE_DETAIL = SCHEDULE_DETAIL;
	public static final String TAG_HOLIDAY_DETAIL = SCHEDULE_DETAIL;
	public static final String SCHEDULE_EVENT_SELECTED = SCHEDULE_DETAIL;
	/**
	 * The Google and project detail tags are plain strings, each shared by one TAG_ name.
	 */
	public static final String SCHEDULE_GOOGLE_DETAIL = "schedule_google_detail";
	public static final String TAG_GOOGLE_DETAIL = SCHEDULE_GOOGLE_DETAIL;
	public static final String SCHEDULE_PROJECT_DETAIL = "schedule_project_detail";
	public static final String TAG_PROJECT_DETAIL = SCHEDULE_PROJECT_DETAIL;
	public static final String SCHEDULE_DAY_LIST = "schedule_day_list";
	public static final String TAG_DAY_LIST = SCHEDULE_DAY_LIST;
	/**
	 * SCHEDULE_DELETED and SCHEDULE_GOOGLE_DELETED equal SCHEDULE_DAY_LIST. Code checking for
	 * either deletion also matches the day list tag, and the two deletions cannot be told apart by
	 * this value.
	 */
	public static final String SCHEDULE_DELETED = SCHEDULE_DAY_LIST;
	public static final String SCHEDULE_GOOGLE_DELETED = SCHEDULE_DAY_LIST;

	// Resource
	public static final String ACTION_RES_SCH_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SCH_MAIN";
	public static final String RESOURCE_DETAIL = BuildConfig.ACTION_PREFIX + ".RESOURCE_DETAIL";
	/**
	 * ACTION_RES_SELECT, RESOURCE_SELECT and ACTION_RES_SELECT_REQUEST are three actions; the
	 * ACTION_RES_SELECT_ALL, _CONFIRM and _FAVORITE actions further down are three more.
	 */
	public static final String ACTION_RES_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SELECT";
	public static final String RESOURCE_SELECT = BuildConfig.ACTION_PREFIX + ".RESOURCE_SELECT";
	public static final String ACTION_RES_SELECT_REQUEST = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SELECT_REQUEST";
	public static final String RESOURCE_DESC_VIEW = BuildConfig.ACTION_PREFIX + ".RESOURCE_DESC_VIEW";
	public static final String ACTION_RESOURCE = ACTION_RES_SCH_MAIN;
	public static final String RESOURCE_ACTION = ACTION_RES_SCH_MAIN;
	/**
	 * ACTION_RES_DETAIL and FRAGMENT_RES_DETAIL both equal RESOURCE_DETAIL, so the detail action
	 * is also the detail fragment's tag.
	 */
	public static final String ACTION_RES_DETAIL = RESOURCE_DETAIL;
	public static final String FRAGMENT_RES_DETAIL = RESOURCE_DETAIL;

	// Report
	public static final String ACTION_DAILY_REPORT_BOX = BuildConfig.ACTION_PREFIX + ".ACTION_DAILY_REPORT_BOX";
	public static final String ACTION_DAILY_REPORT_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_DAILY_REPORT_DETAIL";
	/**
	 * ACTION_REPORT_MODIFY and ACTION_REPORT_ONEFFICE_MODIFY are separate edit actions.
	 */
	public static final String ACTION_REPORT_MODIFY = BuildConfig.ACTION_PREFIX + ".ACTION_REPORT_MODIFY";
	public static final String ACTION_REPORT_ONEFFICE_MODIFY = BuildConfig.ACTION_PREFIX + ".ACTION_REPORT_ONEFFICE_MODIFY";
	public static final String ACTION_WORKING_TIME_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_WORKING_TIME_DETAIL";
	public static final String WORKING_SUMMARY = BuildConfig.ACTION_PREFIX + ".WORKING_SUMMARY";
	/**
	 * Each working-time pair, such as ACTION_TODAY_RESULT_TIME and TODAY_WORK_TIME or
	 * ACTION_ANNV_STATE and ANNV_STATE, is two distinct strings, not an alias pair.
	 */
	public static final String ACTION_TODAY_RESULT_TIME = BuildConfig.ACTION_PREFIX + ".ACTION_TODAY_RESULT_TIME";
	public static final String TODAY_WORK_TIME = BuildConfig.ACTION_PREFIX + ".TODAY_WORK_TIME";
	public static final String ACTION_WEEK_WORK_TIME = BuildConfig.ACTION_PREFIX + ".ACTION_WEEK_WORK_TIME";
	public static final String WEEK_WORK_TIME = BuildConfig.ACTION_PREFIX + ".WEEK_WORK_TIME";
	public static final String ACTION_ANNV_STATE = BuildConfig.ACTION_PREFIX + ".ACTION_ANNV_STATE";
	public static final String ANNV_STATE = BuildConfig.ACTION_PREFIX + ".ANNV_STATE";
	public static final String ACTION_ATTEND_DOC_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_ATTEND_DOC_LIST";
	public static final String ATTEND_DOC_LIST = BuildConfig.ACTION_PREFIX + ".ATTEND_DOC_LIST";
	public static final String EXCLUDE_TIME = BuildConfig.ACTION_PREFIX + ".EXCLUDE_TIME";
	public static final String ACTION_REPORT = ACTION_DAILY_REPORT_BOX;
	public static final String REPORT_ACTION = ACTION_DAILY_REPORT_BOX;
	public static final String REPORT_DETAIL = ACTION_DAILY_REPORT_DETAIL;
	public static final String ACTION_REPORT_DETAIL = ACTION_DAILY_REPORT_DETAIL;
	/**
	 * ACTION_DAILY_REPORT_SEARCH has no prefix despite its ACTION_ name, so it and REPORT_SEARCH
	 * are a plain tag.
	 */
	public static final String ACTION_DAILY_REPORT_SEARCH = "action_daily_report_search";
	public static final String REPORT_SEARCH = ACTION_DAILY_REPORT_SEARCH;
	/**
	 * ACTION_REPORT_COMMENT copies the daily-report comment action from the comment group above.
	 */
	public static final String ACTION_REPORT_COMMENT = ACTION_DAILY_REPORT_COMMENT;

	// Sign
	public static final String ACTION_SIGN_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_LIST";
	/**
	 * EAPPROVAL_DETAIL, SIGN_DETAIL and ACTION_SIGN_DETAIL are three separate detail actions.
	 */
	public static final String ACTION_SIGN_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_DETAIL";
	public static final String EAPPROVAL_DETAIL = BuildConfig.ACTION_PREFIX + ".EAPPROVAL_DETAIL";
	public static final String SIGN_DETAIL = BuildConfig.ACTION_PREFIX + ".SIGN_DETAIL";
	/**
	 * SIGN_DOC_VIEW and ACTION_APPROVAL_DOC_VIEW are two different document-view actions.
	 */
	public static final String SIGN_DOC_VIEW = BuildConfig.ACTION_PREFIX + ".SIGN_DOC_VIEW";
	public static final String ACTION_APPROVAL_DOC_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_APPROVAL_DOC_VIEW";
	public static final String ACTION_SIGN_APPROVAL_HISTORY = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_APPROVAL_HISTORY";
	public static final String ACTION_SIGN_RETURN_HISTORY = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_RETURN_HISTORY";
	public static final String SIGN_REF_DOC_LIST = BuildConfig.ACTION_PREFIX + ".SIGN_REF_DOC_LIST";
	public static final String SIGN_LINE_STATUS = BuildConfig.ACTION_PREFIX + ".SIGN_LINE_STATUS";
	public static final String SIGN_EDIT_DOC = BuildConfig.ACTION_PREFIX + ".SIGN_EDIT_DOC";
	public static final String ACTION_EAPPROVAL = ACTION_SIGN_LIST;
	public static final String EAPPROVAL_ACTION = ACTION_SIGN_LIST;
	/**
	 * SIGN_DETAIL_FRAGMENT copies ACTION_SIGN_DETAIL, not SIGN_DETAIL, so a fragment tagged with
	 * it is found only by ACTION_SIGN_DETAIL's value.
	 */
	public static final String SIGN_DETAIL_FRAGMENT = ACTION_SIGN_DETAIL;
	/**
	 * The sign list and search tags are plain; SIGN_SEARCH and SIGN_SEARCH_FRAGMENT both equal the
	 * search tag.
	 */
	public static final String FRAGMENT_SIGN_LIST = "fragment_sign_list";
	public static final String SIGN_LIST_FRAGMENT = FRAGMENT_SIGN_LIST;
	public static final String FRAGMENT_SIGN_SEARCH = "fragment_sign_search";
	public static final String SIGN_SEARCH = FRAGMENT_SIGN_SEARCH;
	public static final String SIGN_SEARCH_FRAGMENT = FRAGMENT_SIGN_SEARCH;
	/**
	 * These copy the prefixed history actions, while SIGN_HISTORY_APPROVAL and SIGN_HISTORY_RETURN
	 * further down are plain tags of different value.
	 */
	public static final String SIGN_APPROVAL_HISTORY = ACTION_SIGN_APPROVAL_HISTORY;
	public static final String SIGN_RETURN_HISTORY = ACTION_SIGN_RETURN_HISTORY;
	public static final String SIGN_AUDIT_TEMPLATE = ACTION_SIGN_AUDIT_COMMENT;

	// Edms
	public static final String ACTION_EDMS = BuildConfig.ACTION_PREFIX + ".ACTION_EDMS";
	public static final String ACTION_EDMS_DOC_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_EDMS_DOC_LIST";
	/**
	 * ACTION_EDMS, EDMS_ACTION and ACTION_EDMS_DOC_LIST are three actions. Of EDMS_DOC_VIEW,
	 * EDMS_DETAIL and ACTION_EDMS_DETAIL, only the last two are equal.
	 */
	public static final String EDMS_ACTION = BuildConfig.ACTION_PREFIX + ".EDMS_ACTION";
	public static final String EDMS_DETAIL = BuildConfig.ACTION_PREFIX + ".EDMS_DETAIL";
	public static final String EDMS_DOC_VIEW = BuildConfig.ACTION_PREFIX + ".EDMS_DOC_VIEW";
	public static final String EDMS_COMMENT = BuildConfig.ACTION_PREFIX + ".EDMS_COMMENT";
	/**
	 * EDMS_SORT and EDMS_SORT_SELECT differ, and EDMS_VERSION_HISTORY is not the plain
	 * EDMS_VERSION tag further down.
	 */
	public static final String EDMS_SORT = BuildConfig.ACTION_PREFIX + ".EDMS_SORT";
	public static final String EDMS_SORT_SELECT = BuildConfig.ACTION_PREFIX + ".EDMS_SORT_SELECT";
	public static final String EDMS_VERSION_HISTORY = BuildConfig.ACTION_PREFIX + ".EDMS_VERSION_HISTORY";
	public static final String ACTION_EDMS_DETAIL = EDMS_DETAIL;
	/**
	 * EDMS_LIST and EDMS_SEARCH are plain tags. ACTION_EDMS_BOX copies the search tag, which is
	 * not the same string as EDMS_BOX_LIST further down.
	 */
	public static final String EDMS_LIST = "edms_list";
	public static final String ACTION_EDMS_LIST = EDMS_LIST;
	public static final String EDMS_SEARCH = "edms_search";
	public static final String ACTION_EDMS_BOX = EDMS_SEARCH;

	// Fax
	public static final String ACTION_FAX = BuildConfig.ACTION_PREFIX + ".ACTION_FAX";
	/**
	 * FAX_FOLDER_SELECT and FAX_FOLDER_SELECT_ACTIVITY are two actions.
	 */
	public static final String FAX_FOLDER_SELECT = BuildConfig.ACTION_PREFIX + ".FAX_FOLDER_SELECT";
	public static final String FAX_FOLDER_SELECT_ACTIVITY = BuildConfig.ACTION_PREFIX + ".FAX_FOLDER_SELECT_ACTIVITY";
	public static final String FAX_SEARCH = BuildConfig.ACTION_PREFIX + ".FAX_SEARCH";
	public static final String FAX_WRITE = BuildConfig.ACTION_PREFIX + ".FAX_WRITE";
	public static final String FAX_SEND = BuildConfig.ACTION_PREFIX + ".FAX_SEND";
	/**
	 * ACTION_SERVER_CONTACT and ACTION_WRITE_TEXT are prefixed actions with no alias.
	 */
	public static final String ACTION_SERVER_CONTACT = BuildConfig.ACTION_PREFIX + ".ACTION_SERVER_CONTACT";
	public static final String ACTION_WRITE_TEXT = BuildConfig.ACTION_PREFIX + ".ACTION_WRITE_TEXT";
	public static final String FAX_VIEW_FRAGMENT = BuildConfig.ACTION_PREFIX + ".FAX_VIEW_FRAGMENT";
	/**
	 * FAX_VIEW equals FAX_VIEW_FRAGMENT, a prefixed action string whose name marks it as a
	 * fragment.
	 */
	public static final String FAX_VIEW = FAX_VIEW_FRAGMENT;

	// Short names that FaxMainActivity and FaxContactsActivity use for these values.
	public static final String ak = ACTION_FAX;
	public static final String am = FAX_VIEW_FRAGMENT;
	/**
	 * FAX_BOX and MSG_EMPTY_LIST are plain, so al and fa, which copy them, are plain too, while ak
	 * and am copy prefixed actions.
	 */
	public static final String FAX_BOX = "fax_box";
	public static final String al = FAX_BOX;
	public static final String MSG_EMPTY_LIST = "msg_empty_list";
	public static final String fa = MSG_EMPTY_LIST;
	/**
	 * at has a prefixed value that no other constant here shares.
	 */
	public static final String at = BuildConfig.ACTION_PREFIX + ".FAX_CONTACT_VIEW";

	// Contacts
	public static final String ACTION_PHONE_CONTACT = BuildConfig.ACTION_PREFIX + ".ACTION_PHONE_CONTACT";
	/**
	 * PHONE_CONTACT and ACTION_PHONE_CONTACT differ, as do ACTION_PHONE_CONTACT_SELECT,
	 * ACTION_SERVER_ADDRESS_SELECT and CONTACT_SELECT.
	 */
	public static final String PHONE_CONTACT = BuildConfig.ACTION_PREFIX + ".PHONE_CONTACT";
	public static final String ACTION_PHONE_CONTACT_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_PHONE_CONTACT_SELECT";
	public static final String ACTION_SERVER_ADDRESS_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_SERVER_ADDRESS_SELECT";
	public static final String CONTACT_SELECT = BuildConfig.ACTION_PREFIX + ".CONTACT_SELECT";
	public static final String ACTION_REMOTE_CONTACT = BuildConfig.ACTION_PREFIX + ".ACTION_REMOTE_CONTACT";
	/**
	 * CONTACT_GROUP_SELECT, ACTION_CONTACT_GROUP_SELECT and REMOTE_CONTACT_GROUP_SELECT are three
	 * separate group pickers.
	 */
	public static final String CONTACT_GROUP_SELECT = BuildConfig.ACTION_PREFIX + ".CONTACT_GROUP_SELECT";
	public static final String ACTION_CONTACT_GROUP_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_CONTACT_GROUP_SELECT";
	public static final String REMOTE_CONTACT_GROUP_SELECT = BuildConfig.ACTION_PREFIX + ".REMOTE_CONTACT_GROUP_SELECT";
	public static final String REMOTE_CONTACT_TYPE_SELECT = BuildConfig.ACTION_PREFIX + ".REMOTE_CONTACT_TYPE_SELECT";

	// Messages
	public static final String ACTION_MSG_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_MAIN";
	public static final String ACTION_MSG_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_VIEW";
	public static final String ACTION_MSG_WRITE = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_WRITE";
	public static final String ACTION_MSG_REPLY = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_REPLY";
	public static final String ACTION_MSG_REPLY_ALL = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_REPLY_ALL";
	public static final String ACTION_MSG_RESEND = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_RESEND";
	public static final String ACTION_MSG_FORWARD = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_FORWARD";
	/**
	 * ACTION_MSG_FORWARD_CONTENT is a separate action from ACTION_MSG_FORWARD, as
	 * ACTION_MSG_REPLY_ALL is from ACTION_MSG_REPLY.
	 */
	public static final String ACTION_MSG_FORWARD_CONTENT = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_FORWARD_CONTENT";
	public static final String ACTION_MSG_WRITE_TO_RECEIVERS = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_WRITE_TO_RECEIVERS";
	public static final String ACTION_MSG_RESERVATION_MODIFY = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_RESERVATION_MODIFY";
	public static final String ACTION_MSG_RECEIVER_LIST = BuildConfig.ACTION_PREFIX + ".ACTION_MSG_RECEIVER_LIST";
	/**
	 * ACTION_MESSAGE, MESSAGE_ACTION, MESSAGE_LIST and FRAGMENT_TAG_MESSAGE_LIST all equal
	 * ACTION_MSG_MAIN, so the message list fragment's tag is the screen's action string.
	 */
	public static final String ACTION_MESSAGE = ACTION_MSG_MAIN;
	public static final String MESSAGE_ACTION = ACTION_MSG_MAIN;
	public static final String MESSAGE_LIST = ACTION_MSG_MAIN;
	public static final String FRAGMENT_TAG_MESSAGE_LIST = ACTION_MSG_MAIN;
	/**
	 * The message detail tag is likewise the view action.
	 */
	public static final String MESSAGE_DETAIL = ACTION_MSG_VIEW;
	public static final String FRAGMENT_TAG_MESSAGE_DETAIL = ACTION_MSG_VIEW;
	/**
	 * FTAG_MESSAGE_SEARCH is plain, unlike the other message names.
	 */
	public static final String FTAG_MESSAGE_SEARCH = "ftag_message_search";
	public static final String MESSAGE_SEARCH = FTAG_MESSAGE_SEARCH;
	public static final String MESSAGE_WRITE = ACTION_MSG_WRITE;
	public static final String ACTION_MESSAGE_WRITE = ACTION_MSG_WRITE;
	/**
	 * ACTION_MSG_MODIFY_RESERVE and ACTION_MSG_RESERVATION_MODIFY are one action.
	 */
	public static final String ACTION_MSG_MODIFY_RESERVE = ACTION_MSG_RESERVATION_MODIFY;

	// Main, login, settings, search, info
	public static final String ACTION_MAIN = BuildConfig.ACTION_PREFIX + ".ACTION_MAIN";
	/**
	 * MAIN and ACTION_MAIN differ, and neither equals the plain TAG_MAIN or MAIN_HOME tags further
	 * down.
	 */
	public static final String MAIN = BuildConfig.ACTION_PREFIX + ".MAIN";
	public static final String ACTION_MAIN_INFO = BuildConfig.ACTION_PREFIX + ".ACTION_MAIN_INFO";
	public static final String ACTION_MAIN_LAUNCH = BuildConfig.ACTION_PREFIX + ".ACTION_MAIN_LAUNCH";
	public static final String ACTION_APP_LOCK = BuildConfig.ACTION_PREFIX + ".ACTION_APP_LOCK";
	public static final String TSEARCH_MAIN = BuildConfig.ACTION_PREFIX + ".TSEARCH_MAIN";
	public static final String ACTION_SIGN_INTRO = BuildConfig.ACTION_PREFIX + ".ACTION_SIGN_INTRO";
	public static final String ACTION_MANUAL = BuildConfig.ACTION_PREFIX + ".ACTION_MANUAL";
	/**
	 * ACTION_SETTING, SETTING and SETTING_ACTION are three strings; ACTION_RELOAD further down
	 * copies the first.
	 */
	public static final String ACTION_SETTING = BuildConfig.ACTION_PREFIX + ".ACTION_SETTING";
	public static final String SETTING = BuildConfig.ACTION_PREFIX + ".SETTING";
	public static final String SETTING_ACTION = BuildConfig.ACTION_PREFIX + ".SETTING_ACTION";
	/**
	 * ACTION_ALERT_SETTING and EVENT_SETTING copy ACTION_NOTICE_LIST2, the value of the alert list
	 * names, so alert settings and the alert list are one action.
	 */
	public static final String ACTION_ALERT_SETTING = ACTION_NOTICE_LIST2;
	public static final String EVENT_SETTING = ACTION_NOTICE_LIST2;
	public static final String ACTION_PASSWORD_CHANGE = BuildConfig.ACTION_PREFIX + ".ACTION_PASSWORD_CHANGE";
	public static final String PASSWORD_CHANGE = BuildConfig.ACTION_PREFIX + ".PASSWORD_CHANGE";
	/**
	 * ACTION_COMPANY_SELECT, ACTION_SELECT_COMPANY, COMPANY_CHANGE and COMPANY_CHANGE_ACTION are
	 * four distinct strings.
	 */
	public static final String ACTION_COMPANY_SELECT = BuildConfig.ACTION_PREFIX + ".ACTION_COMPANY_SELECT";
	public static final String ACTION_SELECT_COMPANY = BuildConfig.ACTION_PREFIX + ".ACTION_SELECT_COMPANY";
	public static final String COMPANY_CHANGE = BuildConfig.ACTION_PREFIX + ".COMPANY_CHANGE";
	public static final String COMPANY_CHANGE_ACTION = BuildConfig.ACTION_PREFIX + ".COMPANY_CHANGE_ACTION";
	public static final String ACTION_AUTH_2FA = BuildConfig.ACTION_PREFIX + ".ACTION_AUTH_2FA";
	public static final String AUTH_2FA_QR_SCAN = BuildConfig.ACTION_PREFIX + ".AUTH_2FA_QR_SCAN";
	/**
	 * The QR and 2FA constants are all separate; ACTION_QRCODE_AUTH and ACTION_QR_AUTH, or
	 * QRCODE_SETTING and QRCODE_SET_ACTION, are not aliases of each other.
	 */
	public static final String ACTION_QRCODE_READER = BuildConfig.ACTION_PREFIX + ".ACTION_QRCODE_READER";
	public static final String ACTION_QRCODE_AUTH = BuildConfig.ACTION_PREFIX + ".ACTION_QRCODE_AUTH";
	public static final String AUTH_LOGIN_ACTIVITY = BuildConfig.ACTION_PREFIX + ".AUTH_LOGIN_ACTIVITY";
	public static final String QRCODE_SETTING = BuildConfig.ACTION_PREFIX + ".QRCODE_SETTING";
	public static final String QRCODE_SET_ACTION = BuildConfig.ACTION_PREFIX + ".QRCODE_SET_ACTION";
	public static final String AUTH_2FA_SET_DEVICE = BuildConfig.ACTION_PREFIX + ".AUTH_2FA_SET_DEVICE";
	public static final String ACTION_QR_AUTH = BuildConfig.ACTION_PREFIX + ".ACTION_QR_AUTH";
	public static final String ACTION_FINGERPRINT_AUTH = BuildConfig.ACTION_PREFIX + ".ACTION_FINGERPRINT_AUTH";
	/**
	 * ACTION_TOTAL_SEARCH, ACTION_TSEARCH, SEARCH, SEARCH_ACTION, TSEARCH_ACTION, TOTAL_SEARCH and
	 * CONTACT_SEARCH are seven distinct actions.
	 */
	public static final String ACTION_TOTAL_SEARCH = BuildConfig.ACTION_PREFIX + ".ACTION_TOTAL_SEARCH";
	public static final String ACTION_TSEARCH = BuildConfig.ACTION_PREFIX + ".ACTION_TSEARCH";
	public static final String SEARCH = BuildConfig.ACTION_PREFIX + ".SEARCH";
	public static final String SEARCH_ACTION = BuildConfig.ACTION_PREFIX + ".SEARCH_ACTION";
	public static final String TSEARCH_ACTION = BuildConfig.ACTION_PREFIX + ".TSEARCH_ACTION";
	public static final String TOTAL_SEARCH = BuildConfig.ACTION_PREFIX + ".TOTAL_SEARCH";
	public static final String CONTACT_SEARCH = BuildConfig.ACTION_PREFIX + ".CONTACT_SEARCH";
	/**
	 * The browser names are distinct too; ACTION_ONEFFICE, ACTION_ONEFFICE_BROWSER and
	 * ACTION_ONEFFICE_WEB_BROWSER are three actions.
	 */
	public static final String ACTION_WEB_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_WEB_VIEW";
	public static final String INNER_BROWSER = BuildConfig.ACTION_PREFIX + ".INNER_BROWSER";
	public static final String WEB_BROWSER = BuildConfig.ACTION_PREFIX + ".WEB_BROWSER";
	public static final String ACTION_HTML_VIEW = BuildConfig.ACTION_PREFIX + ".ACTION_HTML_VIEW";
	public static final String ACTION_ONEFFICE_BROWSER = BuildConfig.ACTION_PREFIX + ".ACTION_ONEFFICE_BROWSER";
	public static final String ACTION_ONEFFICE_WEB_BROWSER = BuildConfig.ACTION_PREFIX + ".ACTION_ONEFFICE_WEB_BROWSER";
	public static final String ACTION_ONEFFICE = BuildConfig.ACTION_PREFIX + ".ACTION_ONEFFICE";
	public static final String ACTION_MT2 = BuildConfig.ACTION_PREFIX + ".ACTION_MT2";
	public static final String ACTION_FUND = BuildConfig.ACTION_PREFIX + ".ACTION_FUND";
	/**
	 * ACTION_DOWNLOAD below copies ACTION_DOWNLOAD_FILE, not the move action.
	 */
	public static final String ACTION_DOWNLOAD_FILE = BuildConfig.ACTION_PREFIX + ".ACTION_DOWNLOAD_FILE";
	public static final String ACTION_DOWNLOAD_FILE_MOVE = BuildConfig.ACTION_PREFIX + ".ACTION_DOWNLOAD_FILE_MOVE";
	public static final String ACTION_WORKCHECK = BuildConfig.ACTION_PREFIX + ".ACTION_WORKCHECK";
	public static final String ACTION_VOICE_RECORD = BuildConfig.ACTION_PREFIX + ".ACTION_VOICE_RECORD";
	public static final String ACTION_VOICE_MESSAGE = BuildConfig.ACTION_PREFIX + ".ACTION_VOICE_MESSAGE";
	/**
	 * ACTION_MAIL_APPROVAL_RETURN_REASON, MAIL_APPROVAL_RETURN and MAIL_APPROVAL_RETURN_OPINION
	 * are three separate actions.
	 */
	public static final String ACTION_MAIL_APPROVAL_RETURN_REASON = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_APPROVAL_RETURN_REASON";
	public static final String MAIL_APPROVAL_RETURN = BuildConfig.ACTION_PREFIX + ".MAIL_APPROVAL_RETURN";
	public static final String MAIL_APPROVAL_RETURN_OPINION = BuildConfig.ACTION_PREFIX + ".MAIL_APPROVAL_RETURN_OPINION";
	public static final String ACTION_MAIL_RECEIPT_CHECK = BuildConfig.ACTION_PREFIX + ".ACTION_MAIL_RECEIPT_CHECK";
	public static final String MAIL_BOX_SELECT = BuildConfig.ACTION_PREFIX + ".MAIL_BOX_SELECT";
	public static final String ACTION_FILE_SHARE = BuildConfig.ACTION_PREFIX + ".ACTION_FILE_SHARE";
	public static final String ACTION_MESSENGER_SHARE = BuildConfig.ACTION_PREFIX + ".ACTION_MESSENGER_SHARE";
	public static final String FRAGMENT_TAG_SETTING_MAIN = "fragment_tag_setting_main";
	public static final String FRAGMENT_SETTING_MAIN = FRAGMENT_TAG_SETTING_MAIN;
	public static final String ACTION_DOWNLOAD = ACTION_DOWNLOAD_FILE;
	/**
	 * APPROVAL_MAIL_CONFIRM equals ACTION_A_MAIL_MAIN, the value of the approval-mail main names.
	 */
	public static final String APPROVAL_MAIL_CONFIRM = ACTION_A_MAIL_MAIN;

	// Account
	public static final String ACTION_ACCOUNT = BuildConfig.ACTION_PREFIX + ".ACTION_ACCOUNT";
	public static final String ACTION_ACCOUNT_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_ACCOUNT_DETAIL";
	/**
	 * ACTION_ACCOUNT and ACTION_ACCOUNT_DETAIL carry the prefix, but ACTION_ACCOUNT_LIST and
	 * ACTION_ACCOUNT_SELECT are plain strings, and so are the names copied from them.
	 */
	public static final String ACTION_ACCOUNT_LIST = "action_account_list";
	public static final String ACCOUNT_INFO_LIST = ACTION_ACCOUNT_LIST;
	public static final String ACTION_ACCOUNT_SELECT = "action_account_select";
	public static final String ACCOUNT_SELECT = ACTION_ACCOUNT_SELECT;
	/**
	 * FROM_DETAIL_ACTIVITY and ACCOUNT_INFO_DETAIL are the prefixed detail action.
	 * FROM_SPLIT_ACTIVITY and FROM_CONTENT_ACTIVITY are the plain list and select strings.
	 */
	public static final String ACCOUNT_INFO_DETAIL = ACTION_ACCOUNT_DETAIL;
	public static final String FROM_DETAIL_ACTIVITY = ACTION_ACCOUNT_DETAIL;
	public static final String FROM_SPLIT_ACTIVITY = ACTION_ACCOUNT_LIST;
	public static final String FROM_CONTENT_ACTIVITY = ACTION_ACCOUNT_SELECT;

	// Fragment tags, fragment events and bundle keys
	public static final String ACCOUNT_INQUIRY = "account_inquiry";
	public static final String ACCOUNT_WRITE = "account_write";
	// a picked account goes to the inquiry screen, a picked bank to the write screen (their tags)
	public static final String ACTION_ACCOUNT_SELECTED = ACCOUNT_INQUIRY;
	public static final String ACTION_BANK_SELECTED = ACCOUNT_WRITE;
	/**
	 * The copy-only pair is two distinct plain strings.
	 */
	public static final String ACTION_COMMENT_COPY_ONLY = "action_comment_copy_only";
	public static final String ACTION_COMMENT_COPY_ONLY_EXT = "action_comment_copy_only_ext";
	public static final String ACTION_HOME = "action_home";
	public static final String ACTION_MAIL_BOX_LIST = "action_mail_box_list";
	/**
	 * ACTION_MENU_DETAIL is prefixed, as are the ACTION_RES_SELECT_ trio, MAIL_SEARCH and
	 * OPEN_DOOR_ACTION. Most other names in this block are plain, despite an ACTION_ start on
	 * some.
	 */
	public static final String ACTION_MENU_DETAIL = BuildConfig.ACTION_PREFIX + ".ACTION_MENU_DETAIL";
	public static final String ACTION_MSG_LIST_DATA = "action_msg_list_data";
	public static final String ACTION_ORGANIZE_COMPANY_CHANGE = "action_organize_company_change";
	public static final String ACTION_ORGANIZE_MY_GROUP = "action_organize_my_group";
	/**
	 * ACTION_ORGANIZE_NAME and ORGANIZE_NAME, like the other ACTION_ORGANIZE_ and ORGANIZE_ pairs,
	 * hold different plain strings.
	 */
	public static final String ACTION_ORGANIZE_NAME = "action_organize_name";
	public static final String ACTION_ORGANIZE_RECENT_CONTACT = "action_organize_recent_contact";
	public static final String ACTION_ORGANIZE_SELECTED_LIST = "action_organize_selected_list";
	public static final String ACTION_ORGANIZE_SELECT_MEMBER = "action_organize_select_member";
	public static final String ACTION_ORGANIZE_SELECT_PART = "action_organize_select_part";
	public static final String ACTION_ORGANIZE_SELECT_TARGET = "action_organize_select_target";
	/** The page's gotoSet command (OnefficeWebCommand.onReload) opens the settings screen. */
	public static final String ACTION_RELOAD = ACTION_SETTING;
	public static final String ACTION_RES_LIST = "action_res_list";
	public static final String ACTION_RES_SELECT_ALL = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SELECT_ALL";
	/**
	 * ACTION_RES_SELECT_CONFIRM is prefixed while FRAGMENT_RES_SELECT_CONFIRM is plain, so the
	 * action and the fragment tag never compare equal; the favorite pair is split the same way.
	 */
	public static final String ACTION_RES_SELECT_CONFIRM = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SELECT_CONFIRM";
	public static final String ACTION_RES_SELECT_FAVORITE = BuildConfig.ACTION_PREFIX + ".ACTION_RES_SELECT_FAVORITE";
	public static final String ACTION_ROOM_UPDATE = "action_room_update";
	public static final String EDMS_BOX_LIST = "edms_box_list";
	public static final String EDMS_CATEGORY_LIST = "edms_category_list";
	public static final String EDMS_CLEAR_DETAIL = "edms_clear_detail";
	public static final String EDMS_VERSION = "edms_version";
	public static final String FAX_LIST = "fax_list";
	public static final String FAX_NO_LIST_TAG = "fax_no_list_tag";
	public static final String FAX_SEARCH_TAG = "fax_search_tag";
	public static final String FRAGMENT_CHATTING_DETAIL = "fragment_chatting_detail";
	public static final String FRAGMENT_HOME_BUTTON = "fragment_home_button";
	public static final String FRAGMENT_HOME_WHITE = "fragment_home_white";
	public static final String FRAGMENT_MY_GROUP = "fragment_my_group";
	public static final String FRAGMENT_ORG_PART = "fragment_org_part";
	public static final String FRAGMENT_PHONE_CONTACT_SEARCH = "fragment_phone_contact_search";
	public static final String FRAGMENT_RES_SELECT_CONFIRM = "fragment_res_select_confirm";
	public static final String FRAGMENT_RES_SELECT_FAVORITE = "fragment_res_select_favorite";
	/**
	 * FRAGMENT_SCHEDULE_CALENDAR and FRAGMENT_SCHENEW_CALENDAR are two tags, so a lookup under one
	 * does not find a fragment added under the other.
	 */
	public static final String FRAGMENT_SCHEDULE_CALENDAR = "fragment_schedule_calendar";
	public static final String FRAGMENT_SCHENEW_CALENDAR = "fragment_schenew_calendar";
	public static final String FRAGMENT_SETTING_MAIL = "fragment_setting_mail";
	public static final String FRAGMENT_TAG_SETTING_ACCOUNT = "fragment_tag_setting_account";
	public static final String FRAGMENT_TAG_SETTING_EVENT = "fragment_tag_setting_event";
	public static final String FRAGMENT_TAG_SETTING_MSG = "fragment_tag_setting_msg";
	public static final String FRAGMENT_TAG_SETTING_MSG_TEXT_SIZE = "fragment_tag_setting_msg_text_size";
	public static final String FRAGMENT_TAG_SETTING_NETWORK_USAGE = "fragment_tag_setting_network_usage";
	public static final String FRAGMENT_TAG_SETTING_PASSWORD = "fragment_tag_setting_password";
	/**
	 * HOME, HOME_FRAGMENT_TAG, MAIN_HOME, TAG_HOME and ACTION_HOME are all different strings.
	 */
	public static final String HOME = "home";
	public static final String HOME_FRAGMENT_TAG = "home_fragment_tag";
	public static final String HOME_TIMELINE_TAG = "home_timeline_tag";
	public static final String MAIL = "mail";
	/**
	 * MAIL_SEARCH is prefixed while MAIL is plain.
	 */
	public static final String MAIL_SEARCH = BuildConfig.ACTION_PREFIX + ".MAIL_SEARCH";
	public static final String MAIN_HOME = "main_home";
	public static final String MESSAGE_RECEIVER_LIST = "message_receiver_list";
	public static final String MSG_DETAIL_DATA = "msg_detail_data";
	public static final String NOTE_FOLDER_LIST = "note_folder_list";
	public static final String NOTE_LIST_REFRESH = "note_list_refresh";
	public static final String NOTE_SCHEDULE_LIST = "note_schedule_list";
	public static final String NOTICE_LIST_FRAGMENT = "notice_list_fragment";
	/**
	 * NOTI_MAIN equals BOARD_LIST, and with it ACTION_BOARD, TAG_BOARD_LIST and ACTION_NOTI_BOX.
	 */
	public static final String NOTI_MAIN = BOARD_LIST;
	public static final String NOTI_SEARCH = "noti_search";
	public static final String OPEN_DOOR_ACTION = BuildConfig.ACTION_PREFIX + ".OPEN_DOOR_ACTION";
	public static final String ORGANIZE_NAME = "organize_name";
	public static final String ORGANIZE_PART = "organize_part";
	public static final String ORGANIZE_RECENT_CONTACT = "organize_recent_contact";
	public static final String ORG_COMPANY_LIST = "org_company_list";
	public static final String ORG_DEPT = "org_dept";
	public static final String ORG_POSITION_SELECT = "org_position_select";
	public static final String REMOTE_CONTACT_SEARCH = "remote_contact_search";
	/**
	 * The resource tags are all distinct; RESOURCE_MY_LIST and RESOURCE_MY_LIST_SEARCH, for
	 * example, never match each other.
	 */
	public static final String RESOURCE_DAY_LIST = "resource_day_list";
	public static final String RESOURCE_MY_LIST = "resource_my_list";
	public static final String RESOURCE_MY_LIST_SEARCH = "resource_my_list_search";
	public static final String RESOURCE_SCHEDULE_SEARCH = "resource_schedule_search";
	public static final String RES_SCHEDULE_MONTH = "res_schedule_month";
	public static final String RES_SELECT_TREE = "res_select_tree";
	public static final String SCHEDULE_MODIFIED = "schedule_modified";
	public static final String SCHEDULE_PROJECT_CALENDAR = "schedule_project_calendar";
	public static final String SCHEDULE_SEARCH = "schedule_search";
	public static final String SCHENEW_PROJECT_TREE = "schenew_project_tree";
	/**
	 * Each setting tag has its own value, none shared with the FRAGMENT_TAG_SETTING_ names above.
	 */
	public static final String SETTING_ALARM_INHIBIT = "setting_alarm_inhibit";
	public static final String SETTING_APP_UPDATE = "setting_app_update";
	public static final String SETTING_CHANGE_COMPANY = "setting_change_company";
	public static final String SETTING_CHAT = "setting_chat";
	public static final String SETTING_CHAT_TEXT_SIZE = "setting_chat_text_size";
	public static final String SETTING_DISPLAY = "setting_display";
	public static final String SETTING_EMP_VIEW = "setting_emp_view";
	public static final String SETTING_GENERAL = "setting_general";
	public static final String SETTING_SIGN = "setting_sign";
	public static final String SETTING_SIGN_PASSWORD = "setting_sign_password";
	public static final String SETTING_SIGN_TYPE = "setting_sign_type";
	/**
	 * These plain history tags differ from SIGN_APPROVAL_HISTORY and SIGN_RETURN_HISTORY, which
	 * hold prefixed actions.
	 */
	public static final String SIGN_HISTORY_APPROVAL = "sign_history_approval";
	public static final String SIGN_HISTORY_RETURN = "sign_history_return";
	public static final String TAG_ACCOUNT_MAIN = "tag_account_main";
	public static final String TAG_DAY_LIST_BACK = "tag_day_list_back";
	public static final String TAG_HOME = "tag_home";
	public static final String TAG_MAIN = "tag_main";
	public static final String TAG_ORG_DUTY = "tag_org_duty";
	public static final String TAG_ORG_PART = "tag_org_part";
	public static final String TAG_ORG_POSITION = "tag_org_position";
	public static final String TAG_SETTING_ALARM = "tag_setting_alarm";
	public static final String TAG_SETTING_NOTI = "tag_setting_noti";
	/**
	 * TAG_TOTAL_SEARCH, TOTAL_SEARCH_LIST and TSEARCH_FRAGMENT_TAG are three tags, none equal to
	 * the prefixed TOTAL_SEARCH action.
	 */
	public static final String TAG_TOTAL_SEARCH = "tag_total_search";
	public static final String TAG_WMS_TODO_SEARCH = "tag_wms_todo_search";
	/**
	 * TIMELINE_LIST_FRAGMENT differs from HOME_TIMELINE_TAG and from the prefixed TIMELINE action.
	 */
	public static final String TIMELINE_LIST_FRAGMENT = "timeline_list_fragment";
	public static final String TOTAL_SEARCH_LIST = "total_search_list";
	public static final String TSEARCH_FRAGMENT_TAG = "tsearch_fragment_tag";
	public static final String WMS_DETAIL_INFO = "wms_detail_info";
	public static final String WMS_ISSUE = "wms_issue";
	public static final String WMS_PARTICIPANT = "wms_participant";
	/**
	 * WMS_PROJECT_BOARD is plain and differs from the prefixed WMS_PROJECT_BOARD_VIEW action.
	 */
	public static final String WMS_PROJECT_BOARD = "wms_project_board";
	public static final String WMS_PROJECT_BOARD_SEARCH = "wms_project_board_search";
	public static final String WMS_PROJECT_INFO = "wms_project_info";
	public static final String WMS_PROJECT_VIEW = "wms_project_view";
	public static final String WMS_SEARCH = "wms_search";
	public static final String WMS_WORK_LIST = "wms_work_list";
	public static final String WMS_WORK_SEARCH = "wms_work_search";

	// Screens reached by class

	/**
	 * Opens the login screen. clearTask starts it in a fresh task, dropping the screens behind it.
	 */
	public static void startLoginActivity(Context context, boolean clearTask, Bundle extras) {
		// A fresh explicit intent for LoginActivity goes to startScreen. With clearTask false from
		// an activity, no flags are added and the login screen simply opens on top of the current
		// one.
		startScreen(context, new Intent(context, LoginActivity.class), clearTask, extras);
	}

	/**
	 * startLogin, launchLogin, openLogin, moveToLogin and the three-argument startLoginIntent pass
	 * all arguments through unchanged, so they behave exactly like startLoginActivity.
	 */
	public static void startLogin(Context context, boolean clearTask, Bundle extras) {
		startLoginActivity(context, clearTask, extras);
	}

	public static void launchLogin(Context context, boolean clearTask, Bundle extras) {
		startLoginActivity(context, clearTask, extras);
	}

	public static void openLogin(Context context, boolean clearTask, Bundle extras) {
		startLoginActivity(context, clearTask, extras);
	}

	public static void moveToLogin(Context context, boolean clearTask, Bundle extras) {
		startLoginActivity(context, clearTask, extras);
	}

	public static void startLoginIntent(Context context, boolean clearTask, Bundle extras) {
		startLoginActivity(context, clearTask, extras);
	}

	/**
	 * Unlike the aliases above, this two-argument form always clears the task, so the login screen
	 * replaces every screen in it.
	 */
	public static void startLoginIntent(Context context, Bundle extras) {
		startLoginActivity(context, true, extras);
	}

	/**
	 * Drops the session and opens the login screen.
	 */
	public static void logout(Context context, boolean clearTask, Bundle extras) {
		((BizboxNextApplication) context.getApplicationContext()).setNextSContext((NextSContext) null);
		// The session is cleared before the login screen starts, so the screen never opens while
		// the old context is still set. getApplicationContext() must return a
		// BizboxNextApplication, or the cast throws before either step.
		startLoginActivity(context, clearTask, extras);
	}

	/**
	 * Opens the main screen. The extras go with it, so a redirect_action in them is carried out
	 * there.
	 */
	public static void startMainActivity(Context context, Bundle extras) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP keeps an existing MainActivity in the task. The screens above
		// it are finished, and it receives this intent with its extras instead of being created
		// again.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// clearTask is false, so startScreen keeps the flags above and adds NEW_TASK only when the
		// context is not an activity.
		startScreen(context, intent, false, extras);
	}

	public static void moveToMain(Context context, Bundle extras) {
		startMainActivity(context, extras);
	}

	/**
	 * Starts the main screen again in a fresh task, e.g. after the company changed.
	 */
	public static void restartMain(Activity activity, Bundle extras) {
		// clearTask true makes startScreen add NEW_TASK and CLEAR_TASK. Without
		// startMainActivity's CLEAR_TOP and SINGLE_TOP, the task is emptied and a new MainActivity
		// is created.
		startScreen(activity, new Intent(activity, MainActivity.class), true, extras);
	}

	/**
	 * Opens the intro (the launcher screen), which checks the login and then goes on.
	 */
	public static void startIntro(Context context, boolean clearTask, Bundle extras) {
		// This takes the same start path as the login screen, with ProgressActivity as the target.
		startScreen(context, new Intent(context, ProgressActivity.class), clearTask, extras);
	}

	/**
	 * Starts the app from its intro again, e.g. when the session is gone.
	 */
	public static void restartApp(Activity activity, boolean clearTask, Bundle extras) {
		// clearTask is passed through, so the task is emptied only when the caller asks; with
		// false the intro opens on top.
		startIntro(activity, clearTask, extras);
	}

	/**
	 * Goes through the intro with the redirect data, for a user who is not logged in yet; the main
	 * screen carries out the redirect after login.
	 */
	public static void startRedirect(Context context, boolean clearTask, Bundle redirect) {
		// The redirect bundle is merged into the intro's intent as ordinary extras and is not
		// checked here.
		startIntro(context, clearTask, redirect);
	}

	/**
	 * Hands the redirect data to the main screen of a logged-in user.
	 */
	public static void startRedirectLoggedIn(Context context, Bundle redirect) {
		// This goes through startMainActivity, so the task is kept and an existing main screen
		// receives the redirect as a new intent.
		startMainActivity(context, redirect);
	}

	public static void startRedirectWithAction(Context context, String action, Bundle extras) {
		// Unlike the other redirect helpers, this skips the intro and the main screen and directly
		// starts the screen that handles the action.
		startAction(context, action, extras);
	}

	/**
	 * Opens the screen of this app that handles the action.
	 */
	public static void startAction(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		// Restricting the intent to this package means only this app's filters count, so another
		// app declaring the same action is never chosen. When no screen here handles the action,
		// startActivity throws ActivityNotFoundException.
		intent.setPackage(context.getPackageName());
		startScreen(context, intent, false, extras);
	}

	/**
	 * Opens the current screen again with the intent it was started with.
	 */
	public static void refresh(Activity activity, Bundle extras) {
		// The copy keeps the original action, data, component, flags and extras. Extras given here
		// replace same-named ones: an original key set to 1, passed again as 2, restarts the
		// screen with 2.
		Intent intent = new Intent(activity.getIntent());
		if (extras != null) {
			intent.putExtras(extras);
		}
		// finish only marks this activity to close, so startActivity on it afterwards still starts
		// the new copy.
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Closes the screen; extras, when given, go back to the caller as an OK result.
	 */
	public static void finishActivity(Activity activity, Bundle extras) {
		// With null extras no result is set, so the caller gets whatever result was set earlier,
		// or RESULT_CANCELED if none was.
		if (extras != null) {
			Intent data = new Intent();
			data.putExtras(extras);
			activity.setResult(Activity.RESULT_OK, data);
		}
		activity.finish();
	}

	private static void startScreen(Context context, Intent intent, boolean clearTask, Bundle extras) {
		if (extras != null) {
			// Extras are merged before the flags are set; null extras leave the intent's own
			// extras untouched.
			intent.putExtras(extras);
		}
		if (clearTask) {
			// NEW_TASK goes with CLEAR_TASK because the clear only applies to an activity started
			// as a new task. The result is a task that holds just this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else if (!(context instanceof Activity)) {
			// A start from a non-activity context, such as the application or a service, has no
			// task to join and fails without NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// Messages to the chat room

	/**
	 * Intent that opens the chat room of the info (a room, or the people of a new room) and
	 * hands it the messages and files to send. Null when there is no room to send to.
	 */
	public static Intent createForwardIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		// Both the info and its room are required, because the room fills the room extras. Without
		// them null is returned, and callers must check for null before starting.
		if (info == null || info.getChattingRoomInfo() == null) {
			return null;
		}
		// The action is TAG_CHAT_ROOM, the value that every chat room alias and
		// BizboxAction.ACTION_CHATTING_DETAIL share.
		Intent intent = new Intent(TAG_CHAT_ROOM);
		if (inApp) {
			// Without inApp no package is set, so the intent is resolved against the filters of
			// every installed app for this action.
			intent.setPackage(context.getPackageName());
		}
		// The info and its room go under separate keys, and the receiving screen must read them by
		// these exact key strings.
		intent.putExtra("extra_forword_chat_message_info", info);
		intent.putExtra("extra_selected_chat_room_info", info.getChattingRoomInfo());
		// The room id key is added only when isRoomId() is true; otherwise the intent carries the
		// room info but no id.
		if (info.isRoomId()) {
			intent.putExtra("extra_selected_chat_room_id", info.getChattingRoomInfo().getRoomId());
		}
		return intent;
	}

	/**
	 * These five create...Intent methods only delegate, so they share createForwardIntent's null
	 * return and extras.
	 */
	public static Intent createChattingIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		return createForwardIntent(context, info, inApp);
	}

	public static Intent createChattingForwardIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		return createForwardIntent(context, info, inApp);
	}

	public static Intent createChattingSendIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		return createForwardIntent(context, info, inApp);
	}

	public static Intent createForwardChattingIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		return createForwardIntent(context, info, inApp);
	}

	public static Intent createSendChattingIntent(Context context, ForwordSendChattingMessageInfo info, boolean inApp) {
		return createForwardIntent(context, info, inApp);
	}

	// Other apps

	/**
	 * Intent that sends the file to another app.
	 */
	public static Intent createShareIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeTypeOf(file.getName()));
		// The stream is a file: URI of the path itself. No chooser is built, so the caller starts
		// this intent or wraps it.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return intent;
	}

	public static Intent createShareFileIntent(File file) {
		return createShareIntent(file);
	}

	/**
	 * Intent that opens the file in another app, choosing the type from fileName.
	 */
	public static Intent createOpenFileIntent(File file, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// fileName lets the type come from a name other than the stored file's. A file stored
		// without an extension but opened as "plan.pdf" gets "application/pdf", and a null
		// fileName falls back to the file's own name.
		intent.setDataAndType(Uri.fromFile(file), mimeTypeOf(fileName != null ? fileName : file.getName()));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	public static Intent getFileOpenIntent(File file) {
		// The file's own name is passed, which gives the same type as passing null.
		return createOpenFileIntent(file, file.getName());
	}

	private static String mimeTypeOf(String fileName) {
		// Encoding first turns spaces and similar characters into %XX escapes, which
		// getFileExtensionFromUrl accepts. "my notes.docx" therefore still gives "docx", while a
		// name without a dot gives an empty extension.
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(fileName));
		// The extension is lower-cased before the lookup, so "PDF" and "pdf" map to the same type;
		// an empty extension finds no type.
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
		return type != null ? type : "*/*";
	}

	/**
	 * Opens the SMS app with the text and the numbers filled in.
	 */
	public static void sendSms(Context context, String text, List<String> numbers) {
		// Numbers are joined with ';' and nulls are skipped, so ["111", null, "222"] gives
		// "smsto:111;222". A null or empty list gives "smsto:" with no recipient.
		StringBuilder to = new StringBuilder();
		if (numbers != null) {
			for (String number : numbers) {
				if (number == null) continue;
				if (to.length() > 0) to.append(';');
				to.append(number);
			}
		}
		// The joined numbers go into the URI as they are, without encoding.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		if (text != null) {
			// A null text leaves out the body extra, so the message starts empty.
			intent.putExtra("sms_body", text);
		}
		// Outside an activity NEW_TASK is needed for the start to succeed, as in startScreen.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * startSms only delegates, so it behaves exactly like sendSms.
	 */
	public static void startSms(Context context, String text, List<String> numbers) {
		sendSms(context, text, numbers);
	}

	/**
	 * Lets the user pick an app to send the text with.
	 */
	public static void shareText(Context context, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser wraps the send intent and is the intent actually started, so the NEW_TASK
		// flag goes on it rather than on the inner intent.
		Intent chooser = Intent.createChooser(intent, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
