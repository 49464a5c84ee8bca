// Stand-in for DKPlayer 2 (com.dueeeke.videoplayer): the decoder behind an IjkVideoView; nothing can decode here, so the players only stand for the caller's choice.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
