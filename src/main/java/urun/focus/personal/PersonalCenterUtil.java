package urun.focus.personal;

import java.text.SimpleDateFormat;
import java.util.Date;

import urun.focus.util.EncryptionUtil;

public class PersonalCenterUtil {
    // MD5 of today's date (yyyy-MM-dd) followed by the verify key
    public static String getVisiftcode()
    {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String newtime = dateFormat.format(date);
        String vistverify = "YOUR_VISIT_VERIFY_KEY";
        return EncryptionUtil.MD5(newtime + vistverify);
    }

}
