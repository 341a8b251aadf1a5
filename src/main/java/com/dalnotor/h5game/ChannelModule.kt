/*
 * Supplies the app's IChannel, creating a new ChannelImp on each call.
 */
package com.dalnotor.h5game

import com.dalnotor.h5game.channel.IChannel

class ChannelModule {
    fun provideChannel(): IChannel {
        return ChannelImp()
    }
}
