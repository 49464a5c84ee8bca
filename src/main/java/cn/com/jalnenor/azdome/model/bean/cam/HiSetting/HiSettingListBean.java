/*
 * Holds the Hi camera's settings menu as nested lists: each MainTopicBean is a titled group of
 * ItemBeans, and each item lists its choices as OptionBeans, or per lens and mode for resolution.
 */
package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Reply of getcameracapability.cgi: the camera's settings menu, topics holding items holding
 * options.
 */
public class HiSettingListBean {

    private List<MainTopicBean> MainTopic;

    public List<MainTopicBean> getMainTopic() {
        return MainTopic;
    }

    public static class MainTopicBean {
        /**
         * SubTopic titles the group; its Item list holds the settings shown under it.
         */
        private String SubTopic;
        private List<ItemBean> Item;

        public String getSubTopic() {
            return SubTopic;
        }

        public List<ItemBean> getItem() {
            return Item;
        }

        /**
         * Valid "ON" shows the item. Option is null for items without choices; the resolution
         * item (cmd 1002) lists its choices per lens and mode in RecFront, RecBack, PhotoFront
         * and PhotoBack.
         */
        public static class ItemBean {
            private String Valid;
            /**
             * Cmd names the setting on the camera; it matches the Cmd of the getcameravalues.cgi
             * entry that holds the item's current value.
             */
            private int Cmd;
            private String Name;
            private String Switch;
            private List<OptionBean> Option;
            private List<RecFrontBean> RecFront;
            private List<RecBackBean> RecBack;
            private List<PhotoFrontBean> PhotoFront;
            private List<PhotoBackBean> PhotoBack;

            public String getValid() {
                return Valid;
            }

            public int getCmd() {
                return Cmd;
            }

            public String getName() {
                return Name;
            }

            public String getSwitch() {
                return Switch;
            }

            public List<OptionBean> getOption() {
                return Option;
            }

            public List<RecFrontBean> getRecFront() {
                return RecFront;
            }

            public List<RecBackBean> getRecBack() {
                return RecBack;
            }

            public List<PhotoFrontBean> getPhotoFront() {
                return PhotoFront;
            }

            public List<PhotoBackBean> getPhotoBack() {
                return PhotoBack;
            }

            /**
             * Id is the text of one choice; the four resolution subclasses add no fields, so any
             * of their lists can be read as OptionBeans.
             */
            public static class OptionBean {
                private String Id;

                public String getId() {
                    return Id;
                }
            }

            /**
             * Separate types keep each resolution list's element type distinct while sharing
             * getId.
             */
            public static class RecFrontBean extends OptionBean {
            }

            public static class RecBackBean extends OptionBean {
            }

            public static class PhotoFrontBean extends OptionBean {
            }

            public static class PhotoBackBean extends OptionBean {
            }
        }
    }
}
