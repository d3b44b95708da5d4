/*
 * Declares the data source a picker screen reads from. Friends, chats, chat members and the
 * current user come through plain getters, and hasMore reports a boolean flag. The two
 * asynchronous calls report back through Kotlin function callbacks: fetchUserScopes hands over a
 * list and a Throwable, and loadChatMembers hands over only a Throwable.
 */
package com.kakao.sdk.friend.data;

import com.kakao.sdk.friend.network.model.Me;
import com.kakao.sdk.friend.network.model.PickerChat;
import com.kakao.sdk.friend.network.model.PickerChatMembers;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface PickerDataSource {
   /**
    * The callback takes two arguments, a list of user scopes and a Throwable, so one callback
    * serves both the result and the failure.
    */
   void fetchUserScopes(PickerScopeGroup pg, List<Long> ids, Function2<? super List<PickerUserScope>, ? super Throwable, Unit> callback);

   List<PickerFriend> getFriends();

   List<PickerChat> getChats();

   PickerChatMembers getChatMembers();

   Me getMe();

   boolean hasMore();

   /**
    * Only a Throwable comes back here, so any members that were loaded have to be read afterwards
    * through getChatMembers.
    */
   void loadChatMembers(long chatId, Function1<? super Throwable, Unit> callback);
}
