/*
 * Holds the two composable lambdas as single shared instances for reuse.
 */
package com.milenex.chatlist

internal object ChatListScreenSingletons {

    val chatListRemoveTextLambda = ChatListRemoveTextContent

    val chatListTutorialIconLambda = ChatListTutorialIconContent
}
