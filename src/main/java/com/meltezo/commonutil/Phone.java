/*
 * Reads a device's system build version by running a shell getprop call for system properties.
 * Each nested subclass is chosen by PhoneFactory and sets the property names to try; two of them
 * also set a display name. Constructing one records its brand constant in the static manufacture
 * field, which every instance shares. getOs returns the first non-blank property value in list
 * order.
 */
package com.meltezo.commonutil;

/**
 * 描述： 基类
 */
public class Phone {

    static final String COMMON_PROPERTY = "ro.build.display.id";
    String[] osProperties;
    /**
     * Static, so it holds the brand of whichever subclass was constructed most recently.
     */
    static String manufacture;
    /**
     * Placeholder display name kept by subclasses that do not set their own.
     */
    String osName="XXX";

    public String getOs(){
        String os;
        // osProperties is set only by the subclass constructors. Properties are tried in array
        // order, stopping at the first non-blank result; if every lookup is blank, "" is returned.
        for (String property : osProperties) {
            // The command's successMsg is taken as the property value.
            os=ShellUtils.execCmd("getprop "+property,false).successMsg;
            if(StringUtil.isNotSpace(os)){
                return os;
            }
        }
        return "";
    }

    public String getOsName() {
        return osName;
    }

    public final static class OTHER extends Phone{
        public OTHER(){
            Phone.manufacture = PhoneFactory.OTHER;
            osProperties = new String[]{COMMON_PROPERTY};
        }
    }

    public final static class MOTOROLA extends Phone{
        public MOTOROLA(){
            Phone.manufacture = PhoneFactory.MOTOROLA;
            osProperties = new String[]{"ro.build.id"};
        }
    }

    public final static class SAMSUNG extends Phone{
        public SAMSUNG(){
            Phone.manufacture = PhoneFactory.SAMSUNG;
            osProperties = new String[]{"ro.build.id"};
        }
    }

    public final static class LEECO extends Phone {
        public LEECO(){
            Phone.manufacture = PhoneFactory.LEECO;
            osProperties = new String[]{"ro.letv.release.version"};
        }
    }

    public final static class GINOEE extends Phone{
        public GINOEE(){
            Phone.manufacture = PhoneFactory.GIONEE;
            osProperties = new String[]{COMMON_PROPERTY};
        }
    }

    public final static class MEIZU extends Phone{
        public MEIZU(){
            Phone.manufacture = PhoneFactory.MEIZU;
            osProperties = new String[]{COMMON_PROPERTY};
        }
    }

    public final static class HUAWEI extends Phone{
        public HUAWEI(){
            Phone.manufacture = PhoneFactory.HUAWEI;
            osProperties = new String[]{"ro.build.version.emui"};
        }
    }

    public final static class XIAOMI extends Phone{
        public XIAOMI(){
            Phone.manufacture = PhoneFactory.XIAOMI;
            osProperties = new String[]{"ro.miui.ui.version.name"};
            osName="miui";
        }
    }

    public final static class VIVO extends Phone{
        public VIVO(){
            Phone.manufacture = PhoneFactory.VIVO;
            osProperties = new String[]{"ro.vivo.os.build.display.id"};
        }
    }

    public final static class LETV extends Phone{
        public LETV(){
            Phone.manufacture=PhoneFactory.LETV;
            osProperties = new String[]{"ro.letv.release.version"};
        }
    }

    public final static class OPPO extends Phone{
        public OPPO(){
            Phone.manufacture = PhoneFactory.OPPO;
            // Two properties are tried, so the second is read only when the first comes back
            // blank.
            osProperties = new String[]{"ro.build.version.opporom","ro.rom.different.version"};
            osName="ColorOS";
        }
    }

}
