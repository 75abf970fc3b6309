package net.torlevo.nanyang.activity;

import net.torlevo.utillibrary.User.AboutActivity;

/**
 * "About" page of the main user centre: the same page as the modules' one.
 */
public class AboutAty extends AboutActivity {
}
