/*
 * Supplies the default English texts for the capture dialogs as a list resource bundle, looked up
 * by key through ResourceBundle.getBundle with this class's name.
 */
package net.pridavo.utility.capture;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class ImageCaptureRes
    extends ListResourceBundle
    implements Serializable
{

    /**
     * Each row is a lookup key followed by its display text; PnlCapture reads format_set_fail and
     * format_revert_fail through its DualResourceLoader.
     */
    static final Object[][] contents = new String[][]
    {
        {"capture_image", "Capture Image"},
        {"edit_image", "Edit Image"},
        {"load_image", "Load Image"},
        {"reset_settings", "Reset Settings"},
        {"select_device", "Select output device"},
        {"no_capture_device", "No Capture Devices"},
        {"image_editing", "Image Editing"},
        {"format_set_fail", "Could not set the requested format."},
        {"format_revert_fail", "Could not revert back to a working format."},
        {"available_devices", "Available devices"},
        {"select_capture_device", "Please select the capture device you would like to use"},
        {"wait_detecting_device", "Please wait, detecting capture devices."},
        {"wait_detecting_reason", "This may take a while, depending on the number of formats supported by the device. Once this process has completed successfully, the device you choose here will be used as the default device in future."},
        {"cancel_auto_detect_message", "Would you like to cancel the auto-detection process?"},
        {"cancel_auto_detect_title", "Confirm exit"},
        {"select_format", "Select format"},
        {"default_image", "Default Image"}
    };

    public ImageCaptureRes()
    {}

    /**
     * Returns the shared static array itself, from which ListResourceBundle builds its key lookup.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
