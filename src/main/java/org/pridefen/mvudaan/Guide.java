package org.pridefen.mvudaan;

/**
 * Guide (menu 14, opened only with the internet on): the guide page of the site the About page
 * comes from, shown as AboutVKSActivity shows its page. The code names no guide link.
 */
public class Guide extends AboutVKSActivity {

	{
		url = "https://www.company.example/guide.html";
	}
}
