/*
 * Event key constants that ChannelImp.trackEvent compares against its map keys.
 */
package com.dalnotor.h5game.channel

class TrackEvent {
    companion object {
        const val REGISTER = "register"
        const val ACTIVE = "active"
        const val PURCHASE = "purchase"
    }
}
