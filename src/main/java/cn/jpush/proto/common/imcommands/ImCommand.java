/*
 * Base for IM request commands. parseCommand picks a subclass by numeric command id and lets the
 * shared static Gson fill its fields from JSON. toRequest then has that subclass build its
 * protobuf payload as an ImMessage and pairs it with sequenceId in a CommandMessage.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.proto.common.commands.CommandMessage;
import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;
import com.google.gson.jpush.annotations.Expose;

public abstract class ImCommand {
	/**
	 * Computed once at class load; parseCommand prints it followed by any command id it has no
	 * class for.
	 */
	private static final String errorPrefix = decryptString();

	// XORs every character with a repeating five-value key
	private static String decryptString() {
		char[] temp = "".toCharArray();
		int length = temp.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 89;
					break;
				}
				temp[index] = (char) (key ^ temp[index]);
				index++;
			} while (length > index);
		}
		return new String(temp).intern();
	}

	@Expose
	protected long sequenceId = 0;
	
	@Expose
	protected long commandId = 0;

	protected static Gson gson = new GsonBuilder().a().b();

	/**
	 * The id alone picks the target class, so JSON holding another command's fields is still read
	 * into the selected class. An id outside the switch prints a message and yields null, which
	 * callers must check before calling toRequest.
	 */
	public static ImCommand parseCommand(String commandJson,int commandId) {
		Class<?> clazz;
		switch (commandId) {
		case 1:
			clazz = SetUserInfoCommand.class;
			break;
		case 2:
			clazz = SetTextCommand.class;
			break;
		case 18:
			clazz = GetUsersCommand.class;
			break;
		case 3:
			clazz = UserInfoRequest.class;
			break;
		case 4:
			clazz= GetUserCommand.class;
			break;
		case 5:
			clazz= UpdateUserCommand.class;
			break;
		case 6:
			clazz= GetGroupCommand.class;
			break;
		case 7:
			clazz = UpdateGroupRequest.class;
			break;
		case 8:
			clazz = UpdateGroupCommand.class;
			break;
		case 9:
			clazz = GetRoomCommand.class;
			break;
		case 10:
			clazz = GroupMembersCommand.class;
			break;
		case 11:
			clazz = SetGroupMembersCommand.class;
			break;
		case 12:
			clazz = UpdateProfileRequest.class;
			break;
		case 19:
			clazz = QueryUsersCommand.class;
			break;
		default:
			System.out.println(errorPrefix + commandId);
			return null;
		}

		Object command_obj = gson.fromJson(commandJson, clazz);

		return (ImCommand) command_obj;

	}

	/**
	 * transform to CommandMessage,we can use method sendCommand in
	 * CommandClient.
	 * 
	 * @return
	 */
	public final CommandMessage toRequest(String targetId) {
        // sequenceId goes to the CommandMessage. commandId is passed as the seq argument, which
        // each subclass shown forwards as the ImMessage timestamp, and targetId becomes the header
        // text.
        return new CommandMessage(sequenceId, buildMessage(commandId, targetId));
	}

	/**
	 * Each implementation builds its payload and chooses the ImMessage type. The type must match
	 * the case in ImMessage.toProto that casts the payload, or that cast throws
	 * ClassCastException.
	 */
	abstract ImMessage buildMessage(long seq,String targetId);
}
