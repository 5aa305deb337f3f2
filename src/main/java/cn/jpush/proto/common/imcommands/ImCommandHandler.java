/*
 * Handles an incoming IM command response by its message type, then broadcasts the raw command
 * bytes. A login result (type 1) sets the logged-in flag, and a logout (type 2) clears it and runs
 * logout handling. Group-info (13) and item-list (14) payloads are copied into freshly built
 * messages and posted to the caller's Handler as an ImResponseEvent carrying the header id. Any
 * other type skips straight to the broadcast. A null message returns early, and a failed rebuild
 * throws; neither path reaches the broadcast.
 */
package cn.jpush.proto.common.imcommands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.ImStatus;
import cn.jpush.android.helpers.LogoutHelper;
import cn.jpush.android.util.BroadcastUtil;
import cn.jpush.android.util.LogUtil;
import cn.jpush.im.proto.GroupInfo;
import cn.jpush.im.proto.ItemList;
import cn.jpush.im.proto.ItemListBuilder;
import cn.jpush.im.proto.ListItem;
import cn.jpush.im.proto.ResponseStatus;
import cn.jpush.proto.common.commands.Command;
import cn.jpush.proto.common.commands.ImCommandResponse;
import cn.jpush.proto.common.commands.ImResponseEvent;
import com.google.protobuf.jpush.m;

public final class ImCommandHandler {
    /**
     * Log fragments and broadcast arguments, read by index from both methods below; indexes 0 and
     * 2 feed the broadcast, and the others feed debug text.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * cmd must be an ImCommandResponse, or the cast throws ClassCastException. rawCommand is not
     * parsed here; it is only forwarded to the broadcast.
     */
    public static void handleCommand(Context context, Handler handler, Command cmd, byte[] rawCommand) {
        ImMessage imMessage = ((ImCommandResponse) cmd).message;
        // Returns before the broadcast, so a command without a message is never rebroadcast.
        if (imMessage == null) {
            LogUtil.error();
            return;
        }
        int type = imMessage.type;
        long id = ((ImCommandResponse) cmd).getHeader().id;
        LogUtil.debug(STRINGS[6], STRINGS[5] + type + STRINGS[3] + id);
        ResponseStatus unknownFields;
        switch (type) {
            case 1:
                unknownFields = imMessage.unknownFields;
                // Login counts as successful only when a status is present with code 0; on
                // failure, the logged-in flag keeps its previous value.
                if (unknownFields != null && unknownFields.getCode() == 0) {
                    LogUtil.debug();
                    ImStatus.setLoggedIn(true);
                    break;
                }
                LogUtil.debug();
                break;
            case 2:
                LogUtil.debug();
                ImStatus.setLoggedIn(false);
                LogoutHelper.onLogout(context);
                break;
            case 13:
                GroupInfo getGroupInfoResponse = (GroupInfo) imMessage.payload;
                StringBuilder stringBuilder = new StringBuilder(STRINGS[1]).append(id).append(STRINGS[4]).append(getGroupInfoResponse.getGroupId());
                LogUtil.debug();
                // Copies the response into a freshly built message before passing it on.
                getGroupInfoResponse = GroupInfo.newBuilder().setGroupId(getGroupInfoResponse.getGroupId()).setName(getGroupInfoResponse.getName()).setDescription(getGroupInfoResponse.getDescription()).setLevel(getGroupInfoResponse.getLevel()).build();
                // An uninitialized copy throws below, which skips both the Handler post and the
                // broadcast.
                if (getGroupInfoResponse.isInitialized()) {
                    imMessage.payload = getGroupInfoResponse;
                    // What code 7501 marks group-info results; item lists use 7502, so the target
                    // Handler can tell them apart.
                    Message.obtain(handler, 7501, new ImResponseEvent(id, imMessage)).sendToTarget();
                    break;
                }
                throw new m();
            case 14:
                handleItemList(handler, id, imMessage);
                break;
        }
        // Reached for types 1, 2, 13, 14 and every unlisted type, but not after the early return
        // or a throw.
        BroadcastUtil.send(context, STRINGS[0], STRINGS[2], rawCommand);
    }

    /**
     * Payload must be an ItemList. Each item is copied into a new list, the message payload is
     * replaced with that list, and the result is posted under what code 7502. An empty list skips
     * the loop and is still built and posted.
     */
    private static void handleItemList(Handler handler, long id, ImMessage message) {
        StringBuilder stringBuilder = new StringBuilder(STRINGS[8]).append(id);
        LogUtil.debug();
        ItemList response = (ItemList) message.payload;
        ItemListBuilder itemList = ItemList.newBuilder();
        // Copies each item into a freshly built message.
        for (ListItem responseItem : response.getItemsList()) {
            new StringBuilder(STRINGS[7]).append(responseItem.getId());
            LogUtil.verbose();
            ListItem copiedItem = ListItem.newBuilder().setId(responseItem.getId()).setName(responseItem.getName()).setType(responseItem.getType()).setValue(responseItem.getValue()).build();
            if (copiedItem.isInitialized()) {
                itemList.addItems(copiedItem);
            } else {
                // One bad item aborts the whole list: nothing is posted, and the exception leaves
                // handleCommand before its broadcast.
                throw new m();
            }
        }
        ItemList rebuiltList = itemList.build();
        if (rebuiltList.isInitialized()) {
            message.payload = rebuiltList;
            Message.obtain(handler, 7502, new ImResponseEvent(id, message)).sendToTarget();
            return;
        }
        throw new m();
    }

    // Decodes a string constant that is stored XOR-ed with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        do {
            // Key by position index % 5 is 0→62, 1→85, 2→30, 3→18, 4→76; for example, index 7
            // gives 7 % 5 = 2, so the char is XOR-ed with 30.
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 != 1 ? index % 5 != 2 ? index % 5 != 3 ? 76 : 18 : 30 : 85 : 62));
            index++;
        } while (chars.length > index);
        return new String(chars).intern();
    }
}
