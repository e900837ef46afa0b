/*
 * Gson fills this from the getTrade answer, matching JSON keys to field names, so content_html and
 * the lower-case nested types keep the server's spelling. The game holds a name and one image
 * thumbnail. imgs holds each picture's thumbnail and source, and GridViewAdapter shows the
 * thumbnails.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/** A trade: an alt account of a game offered for sale. Times are Unix seconds. */
public class TradeDetailInfo {
    private String id;
    /**
     * Null when the answer has no game object.
     */
    private game game;
    private String altAlias;
    private String serverName;
    private String os;
    private String addedTime;
    /**
     * Price and the recharge amount are kept as strings, with no parsing here.
     */
    private String price;
    private String altCreateTime;
    private String altRechargeAmount;
    private String title;
    private String type;
    private String desc;
    private String content_html;
    /**
     * Null when the answer has no imgs; GridViewAdapter treats null as no pictures.
     */
    private List<imgslist> imgs;

    public String getId() {
        return id;
    }

    public game getGame() {
        return game;
    }

    public String getAltAlias() {
        return altAlias;
    }

    public String getServerName() {
        return serverName;
    }

    public String getOs() {
        return os;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getPrice() {
        return price;
    }

    public String getAltCreateTime() {
        return altCreateTime;
    }

    public String getAltRechargeAmount() {
        return altRechargeAmount;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent_html() {
        return content_html;
    }

    public List<imgslist> getImgs() {
        return imgs;
    }

    public static class game {
        private String name;
        /**
         * Null when the game has no img object.
         */
        private img img;

        public String getName() {
            return name;
        }

        public img getImg() {
            return img;
        }
    }

    public static class img {
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * thumb feeds the grid; source is left for callers.
     */
    public static class imgslist {
        private String thumb;
        private String source;

        public String getThumb() {
            return thumb;
        }

        public String getSource() {
            return source;
        }
    }
}
