package com.brabezo.ctp.item;

import java.io.Serializable;

/**
 * One sticker of the sticker list (an element of stk_info); no member is read.
 */
public class ItemStickerInfo implements Serializable {
}
