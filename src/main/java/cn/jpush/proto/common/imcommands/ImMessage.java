/*
 * Holds one IM packet in memory and converts it in both directions. The field constructor plus
 * toProto builds a Packet with a head (type, version, timestamp, optional text) and a body whose
 * single payload field is chosen by type. The byte[] constructor parses a Packet and reads the
 * payload back through the same type switch. Because both switches key on type, a payload must be
 * the protobuf class its type's case expects. toString joins the fields using label strings
 * computed once at class load.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.BodyExtra;
import cn.jpush.im.proto.GetGroup;
import cn.jpush.im.proto.GetRoom;
import cn.jpush.im.proto.GetUser;
import cn.jpush.im.proto.GetUsers;
import cn.jpush.im.proto.GroupMembers;
import cn.jpush.im.proto.Packet;
import cn.jpush.im.proto.PacketBody;
import cn.jpush.im.proto.PacketBodyBuilder;
import cn.jpush.im.proto.PacketBuilder;
import cn.jpush.im.proto.PacketHead;
import cn.jpush.im.proto.PacketHeadBuilder;
import cn.jpush.im.proto.QueryUsers;
import cn.jpush.im.proto.SetGroupMembers;
import cn.jpush.im.proto.SetText;
import cn.jpush.im.proto.SetUserInfo;
import cn.jpush.im.proto.Type13Payload;
import cn.jpush.im.proto.Type14Payload;
import cn.jpush.im.proto.Type15Payload;
import cn.jpush.im.proto.Type16Payload;
import cn.jpush.im.proto.UpdateGroup;
import cn.jpush.im.proto.UpdateGroupInfo;
import cn.jpush.im.proto.UpdateProfile;
import cn.jpush.im.proto.UpdateUser;
import cn.jpush.im.proto.UserInfo;
import cn.jpush.proto.common.utils.Logger;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;
import com.google.protobuf.jpush.m;

public final class ImMessage {

	/**
	 * Indexes 0 to 2 feed the parse error and the toProto log line; indexes 3 to 9 are the labels
	 * used by toString.
	 */
	private static final String[] decodedStrings = decryptStrings();
	private static String[] decryptStrings() {
		String[] decodedStrings = new String[10];
		decodedStrings[0] = decryptString("");
		decodedStrings[1] = decryptString("");
		decodedStrings[2] = decryptString("");
		decodedStrings[3] = decryptString("");
		decodedStrings[4] = decryptString("");
		decodedStrings[5] = decryptString("");
		decodedStrings[6] = decryptString("");
		decodedStrings[7] = decryptString("");
		decodedStrings[8] = decryptString("");
		decodedStrings[9] = decryptString("");
		return decodedStrings;
	}

	// XORs every character with a repeating five-value key
	private static String decryptString(String encoded) {
		char[] toCharArray = encoded.toCharArray();
		int length = toCharArray.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 123;
				break;
			}
			toCharArray[i] = (char) (key ^ toCharArray[i]);
			i++;
		} while (length > i);
		return new String(toCharArray).intern();
	}
	/**
	 * Chooses which body field carries the payload, both when building and when parsing.
	 */
	public int type;
	/**
	 * Fixed at 1 by the field constructor and copied from the header when parsing.
	 */
	int version;
	/**
	 * Messages built by commands carry the caller's seq value here.
	 */
	long timestamp;

	String text;

	/**
	 * Must be an instance of the protobuf class matching type, otherwise the cast in toProto
	 * fails.
	 */
	Object payload;

	/**
	 * Printed by toString only when index is also 0 or greater.
	 */
	String label;

	/**
	 * -1 means unset; toString prints index only when it is 0 or greater.
	 */
	int index = -1;

	/**
	 * Set into the body when non-null. The parsing constructor always fills it from the incoming
	 * body.
	 */
	BodyExtra unknownFields;

	/**
	 * Builds the head, then the body, then the whole packet, checking isInitialized after each
	 * step and throwing m at the first failure.
	 */
	public final Packet toProto() {

		PacketHeadBuilder head = PacketHead.newBuilder().setType(type).setVersion(version)
				.setTimestamp(timestamp);

		// Blank text such as "  " trims to empty and is left out of the head rather than sent as
		// empty bytes.
		if (text != null && !"".equalsIgnoreCase(text.trim())) {
			head.setText(ByteString.copyFromUtf8(text));
		}

		PacketHead header = head.build();
		if (!header.isInitialized()) {
			throw new m();
		}
		PacketBuilder messageBuilder = Packet.newBuilder().setHead(header);

		PacketBodyBuilder body = PacketBody.newBuilder();
		if (unknownFields != null) {
			body.setBodyExtra(unknownFields);
		}

		// A null payload, or a type with no case, produces a body holding only the extra field if
		// one is present. An unmatched type is logged, not rejected.
		if (payload != null) {
			switch (type) {
			case 2: {
				SetText content2 = (SetText) payload;
				body.setSetText(content2);
				break;
			}
			case 1: {
				SetUserInfo content1 = (SetUserInfo) payload;
				body.setSetUserInfo(content1);
				break;
			}
			case 3: {
				UserInfo payload2 = (UserInfo) payload;
				body.setUserInfo(payload2);
				break;
			}
			case 5: {
				UpdateUser payload5 = (UpdateUser) payload;
				body.setUpdateUser(payload5);
				break;
			}
			case 4: {
				GetUser payload3 = (GetUser) payload;
				body.setGetUser(payload3);
				break;
			}
			case 7: {
				UpdateGroupInfo payload7 = (UpdateGroupInfo) payload;
				body.setUpdateGroupInfo(payload7);
				break;
			}
			case 18: {
				GetUsers payload8 = (GetUsers) payload;
				body.setGetUsers(payload8);
				break;
			}
			case 19: {
				QueryUsers payload6 = (QueryUsers) payload;
				body.setQueryUsers(payload6);
				break;
			}
			case 16: {
				Type16Payload payload5 = (Type16Payload) payload;
				body.setType16Payload(payload5);
				break;
			}
			case 14: {
				Type14Payload payload6 = (Type14Payload) payload;
				body.setType14Payload(payload6);
				break;
			}
			case 15: {
				Type15Payload payload7 = (Type15Payload) payload;
				body.setType15Payload(payload7);
				break;
			}
			case 11: {
				SetGroupMembers payload4 = (SetGroupMembers) payload;
				body.setSetGroupMembers(payload4);
				break;
			}
			case 10: {
				GroupMembers payload6 = (GroupMembers) payload;
				body.setGroupMembers(payload6);
				break;
			}
			case 13: {
				Type13Payload payload2 = (Type13Payload) payload;
				body.setType13Payload(payload2);
				break;
			}
			case 12: {
				UpdateProfile payload1 = (UpdateProfile) payload;
				body.setUpdateProfile(payload1);
				break;
			}
			case 9: {
				GetRoom payload3 = (GetRoom) payload;
				body.setGetRoom(payload3);
				break;
			}
			case 6: {
				GetGroup payload4 = (GetGroup) payload;
				body.setGetGroup(payload4);
				break;
			}
			case 8: {
				UpdateGroup payload4 = (UpdateGroup) payload;
				body.setUpdateGroup(payload4);
				break;
			}
			default:
				Logger.logInfo(decodedStrings[2] + type);
			}
		}

		PacketBody tmpBody = body.build();
		if (!tmpBody.isInitialized()) {
			throw new m();
		}

		messageBuilder.setBody(tmpBody);

		Packet proto = messageBuilder.build();

		if (!proto.isInitialized()) {
			throw new m();
		}

		return proto;
	}

	/**
	 * Used by every command subclass, with seq as timestamp and targetId as text; index stays -1
	 * and no extra is attached.
	 */
	public ImMessage(int type, long timestamp,String text, Object payload) {
		this.type = type;
		this.version = 1;
		this.timestamp = timestamp;
		this.text = text;
		this.payload = payload;
	}

	/**
	 * Packet.parseFrom throws InvalidProtocolBufferException on malformed bytes, so no ImMessage
	 * is created in that case.
	 */
	public ImMessage(byte[] data) throws InvalidProtocolBufferException {
		Packet proto = Packet.parseFrom(data);

		PacketHead header = proto.getHead();
		PacketBody body = proto.getBody();

		type = header.getType();
		version = header.getVersion();
		timestamp = header.getTimestamp();

		if (header.getText() != null) {
			text = header.getText().b();
		}

		// Stored for every type, so a later toProto call puts it back into the body.
		unknownFields = body.getBodyExtra();

		switch (type) {
		case 2:
			payload = body.getSetText();
			break;
		case 1:
			payload = body.getSetUserInfo();
			break;
		case 3:
			payload = body.getUserInfo();
			break;
		case 5:
			payload = body.getUpdateUser();
			break;
		case 4:
			payload = body.getGetUser();
			break;
		case 7:
			payload = body.getUpdateGroupInfo();
			break;
		case 18:
			payload = body.getGetUsers();
			break;
		case 19:
			payload = body.getQueryUsers();
			break;
		case 14:
			payload = body.getType14Payload();
			break;
		case 15:
			payload = body.getType15Payload();
			break;
		case 16:
			payload = body.getType16Payload();
			break;
		case 11:
			payload = body.getSetGroupMembers();
			break;
		case 10:
			payload = body.getGroupMembers();
			break;
		case 9:
			payload = body.getGetRoom();
			break;
		case 13:
			payload = body.getType13Payload();
			break;
		case 12:
			payload = body.getUpdateProfile();
			break;
		case 6:
			payload = body.getGetGroup();
			break;
		case 8:
			payload = body.getUpdateGroup();
			break;
		// An unknown type is printed and payload stays null, so toProto would later send a body
		// with no payload.
		default: {
			String err = decodedStrings[1] + type;
			String error = decodedStrings[0] + err;
			System.out.println(error);
			payload = null;
		}
		}

	}

	@Override
	public final String toString() {
		return (((((((((((new StringBuilder(decodedStrings[7])
				.append(type).toString())
				+ decodedStrings[4])
				+ version)
				+ decodedStrings[8])
				+ timestamp)
				+ decodedStrings[6])
				+ text)
				+ ((index >= 0) ? new StringBuilder(decodedStrings[3])
				.append(index).toString() : ""))
				+ ((index >= 0 && label != null) ? new StringBuilder(
						decodedStrings[9]).append(label).toString() : ""))
				+ ((payload == null) ? "" : (new StringBuilder(
						decodedStrings[5])
						.append(payload.toString()).toString()))));
	}
		
	
}
