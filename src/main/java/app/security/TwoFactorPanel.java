/*
 * Builds a 350 by 190 account security panel with two alternative containers: one for an
 * unverified e-mail, holding a send-verification button and a code entry box, and one for a
 * verified e-mail, holding the enable or disable button. setAccountState stores state supplied
 * from outside, and onUpdate turns it into the visible layout each frame. It picks the container
 * from emailVerified, rewrites texts and the button's size from twoFactorEnabled, and adds or
 * strips the "*" focus marker on the input fields. The button listeners read this panel's fields
 * and send packet 199 with byte 19 followed by a sub-byte from 0 to 3.
 */
package app.security;

import app.graph.ClientContext;
import ui.widget.Widget;
import ui.widget.WidgetFactory;
import input.ClickHandler;

public class TwoFactorPanel extends Widget {
	
	public Widget emailPanel, emailField, emailMessage, sendButton,
			codeField, codeMessage, codePanel, verifyButton, enableButton,
			enableMessage, verifiedMessage, unverifiedPanel,
			explanation, whitelistButton;
	public final Widget verifiedPanel;
	public String email = "player@mail.example";
	public boolean emailVerified, twoFactorEnabled;
	/**
	 * Field that receives keyboard input; CodeInputListener sets it and onUpdate compares against
	 * it.
	 */
	public Widget focusedField = null;
	
	public TwoFactorPanel(ClientContext gc) {
		super(gc);
		setColors(0x989898, 0x989898, 160);
		setBorderColors(0, 0);
		width = 350;
		height = 190;
		center();
		
		// The panel's own listener takes no action but reports touch-up, hover and touch-down as
		// handled.
		this.touchListener = new ClickHandler(1) {
			
			@Override
			public boolean onTouchUp(int button, int x, int y) {
				return true;
			}
			
			@Override
			public boolean onHover(int x, int y) {
				return true;
			}
			
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				return true;
			}
		};

		Widget title = new Widget(gc);
		title.text = "Account Security";
		title.textColor = 0xffffff;
		title.pressedTextColor = 0xffffff;
		title.fontSize = 1;
		title.setColors(0xc90b1d, 0xc90b1d, 160);
		title.setBorderColors(0, 0);
		title.x = 0;
		title.y = 0;
		title.centerText = true;
		title.width = width - 99;
		title.height = 20;

		Widget close = new Widget(gc);
		close.text = "Close";
		close.x = title.width;
		close.y = 0;
		close.fontSize = 1;
		close.setColors(0xff0000, 0xff0000, 128);
		close.setBorderColors(0, 0);
		close.centerText = true;
		close.width = width - title.width;
		close.height = 20;
		close.touchListener = new ClickHandler(1) {
			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if (button == 1) {
					TwoFactorPanel.this.enabled = false;
				}
				return true;
			}
		};
		close.textColor = 0xffffff;
		close.pressedTextColor = 0xff0000;
		
		addChild(close);
		addChild(title);
		// The size and position passed here are replaced just below by 10, 25, 330 and 60.
		explanation = WidgetFactory.createPlainNode(gc,"Two-factor authentication keeps your character safe, even if someone knows your password! %Once login is detected from unknown location, you'll be sent a verification request to your e-mail address above",18,40,370,80,0);
		explanation.width = 330;
		explanation.height = 60;
		explanation.x = 10;
		explanation.y = 25;
		explanation.setColors(0, 0, 128);
		explanation.setBorderColors(0, 0);
		addChild(explanation);
		whitelistButton = WidgetFactory.createTextPanel(gc,"Click here to manage whitelist",95,65,150,15);	
		whitelistButton.fontSize = 0;
		// Sends the whitelist request (bytes 19 and 3) only while two-factor is enabled; unlike
		// the other listeners here, it returns false for buttons other than 1.
		whitelistButton.touchListener = new ClickHandler(1) {
			

			@Override
			public boolean onTouchDown(int button, int x, int y) {
				if(button == 1) {
					if(twoFactorEnabled) {
						context.packetOut.beginPacket(199);
						context.packetOut.writeByte(19);
						context.packetOut.writeByte(3);
						context.packetOut.sendPacket();
					}
					return true;
				}
				return false;
			}
		};
		addChild(whitelistButton);
		// This container becomes unverifiedPanel; the same variable is then reused for
		// verifiedPanel.
		Widget container = new Widget(gc);
		container.x = 0;
		container.y = 20;
		container.width = 350;
		container.height = 230;
		container.setColors(0, 0, 0);
		emailPanel = new Widget(gc);
		emailPanel.setColors(0, 0, 128);
		emailPanel.width = 180;
		emailPanel.height = 90;
		emailPanel.x = 10;
		emailPanel.y = 70;
		emailPanel.setBorderColors(0, 0);
		emailMessage = WidgetFactory.createPlainNode(gc,"Please verify your e-mail to enable two factor authentication % You can change your e-mail from website",10,2,160,50,0);
		emailMessage.setColors(0, 0, 0);
		// Starts empty; setAccountState fills it with the e-mail.
		emailField = WidgetFactory.createSizedText(gc,"",20,53,0);
		emailField.width = 150;
		emailField.height = 16;
		emailField.setColors(0, 0, 128);
		sendButton = WidgetFactory.createTextPanel(gc,"Send Verification Email",20,72,140,15);
		sendButton.fontSize = 0;
		sendButton.touchListener = new SendVerificationListener(this);
		emailPanel.addChild(emailMessage);
		emailPanel.addChild(emailField);
		emailPanel.addChild(sendButton);
		container.addChild(emailPanel);
		
		codePanel = new Widget(gc);
		codePanel.setColors(0, 0, 128);
		codePanel.width = 140;
		codePanel.height = 90;
		codePanel.x = 200;
		codePanel.y = 70;
		codePanel.setBorderColors(0, 0);
		codeMessage = WidgetFactory.createPlainNode(gc,"Have a verification code? Enter it below",5,5,130,30,0);
		codeMessage.setColors(0, 0, 0);
		codeField = WidgetFactory.createInputField(gc,20,35,100,20);
		codeField.touchListener = new CodeInputListener(this);
		verifyButton = WidgetFactory.createTextPanel(gc,"Verify",20,60,100,20);
		verifyButton.touchListener = new VerifyCodeListener(this);
		codePanel.addChild(codeMessage);
		codePanel.addChild(codeField);
		codePanel.addChild(verifyButton);
		container.addChild(codePanel);
		unverifiedPanel = container;		
		addChild(container);
		container = new Widget(gc);
		container.x = 0;
		container.y = 20;
		container.width = 350;
		container.height = 230;

		// Both texts set here only show until the first onUpdate, which replaces
		// verifiedMessage.text every frame; the e-mail embedded at this point is the default value
		// of email.
		verifiedMessage = WidgetFactory.createPlainNode(gc,"Your e-mail("+email+") is verified % you can now enable two factor authentication",10,5,160,30,0);
		verifiedMessage.setColors(0, 0, 0);
		enableMessage = WidgetFactory.createPlainNode(gc,"You can now enable two factor authentication by pressing the huge button below",10,5,160,30,0);
		enableMessage.setColors(0, 0, 0);
		// The initial position and font are replaced below with the same layout onUpdate uses
		// while two-factor is off.
		enableButton = WidgetFactory.createTextPanel(gc,"Enable Two-Factor Authentication",180,60,200,30);
		enableButton.fontSize = 3;
		enableButton.touchListener = new EnableTwoFactorListener(this);
		// The verified container sits at (5, 90), below the explanation, and is 340 by 95.
		container.setColors(0, 0, 128);
		container.x = 5;
		container.y = 90;
		container.setBorderColors(0, 0);
		container.width = 340;
		container.height = 95;
		verifiedMessage.x = 0;
		verifiedMessage.y = 0;
		verifiedMessage.text = "Your e-mail @yel@"+email+"@whi@ is @gre@verified";
		verifiedMessage.fontSize = 1;
		verifiedMessage.width = 225;
		verifiedMessage.height = 28;
		verifiedMessage.setColors(0, 0, 0);
		enableButton.x = 60;
		enableButton.y = 60;
		enableButton.width = 220;
		enableButton.height = 30;
		enableButton.fontSize = 1;
		enableMessage.x = 50;
		enableMessage.y = 30;
		enableMessage.width = 250;
		enableMessage.height = 30;
		container.addChild(enableMessage);
		container.addChild(enableButton);
		container.addChild(verifiedMessage);
		verifiedPanel = container;
		addChild(verifiedPanel);
	}

	@Override
	public void onUpdate() {
		verifiedMessage.text = "Your e-mail is @gre@verified";
		// While enabled, this shows a smaller disable button and the whitelist button; while
		// disabled, it restores the larger button and hides the whitelist button.
		if(twoFactorEnabled) {
			enableMessage.text = "To disable your two factor authentication, press the small button below";
			enableButton.x = 60;
			enableButton.y = 70;
			enableButton.width = 200;
			enableButton.height = 15;
			enableButton.fontSize = 0;
			enableButton.text = "Disable Two Factor Authentication";
			explanation.text = "Good! You have enabled two factor authentication % Your account will be safe even if your password is compromised % Press button below to manage allowed IP addresses";
			whitelistButton.enabled = true;
		} else {
			whitelistButton.enabled = false;
			enableButton.text = "Enable Two Factor Authentication";
			enableMessage.text = "You can now enable two factor authentication by pressing the huge button below";
			enableButton.x = 60;
			enableButton.y = 60;
			enableButton.width = 220;
			enableButton.height = 30;
			enableButton.fontSize = 1;
			explanation.text = "Two-factor authentication keeps your character safe, even if someone knows your password! %Once login is detected from unknown location, you'll be sent a verification request to your e-mail address above";
		}
		// After these two lines, exactly one of the two containers is enabled.
		verifiedPanel.enabled = emailVerified;
		unverifiedPanel.enabled = !verifiedPanel.enabled;
		
		// With no focused field, both markers are left as they are.
		if(focusedField != null) {
			// The focused field gains a trailing "*" and a white highlight, and the other loses
			// both; a focused code "12" becomes "12*".
			if(focusedField == codeField) {
				if(!codeField.text.endsWith("*"))
					codeField.text +="*";
				codeField.setColors(0xffffff, 0xffffff, 128);
			} else {
				if(codeField.text.endsWith("*"))
					codeField.text = codeField.text.substring(0, codeField.text.length()-1);
				codeField.setColors(0, 0, 128);
			}
			
			if(focusedField == emailField) {
				if(!emailField.text.endsWith("*"))
					emailField.text +="*";
				emailField.setColors(0xffffff, 0xffffff, 128);
			} else {
				if(emailField.text.endsWith("*"))
					emailField.text = emailField.text.substring(0, emailField.text.length()-1);
				emailField.setColors(0, 0, 128);
			}
		}
	}

	/**
	 * Stores state for onUpdate to apply on the next frame; emailField gets the e-mail without a
	 * marker.
	 */
	public void setAccountState(boolean emailVerified, boolean twoFactorEnabled, String email) {
		this.emailVerified = emailVerified;		
		this.email = email;
		emailField.text = email;
		// A lone marker counts as an empty code, which VerifyCodeListener refuses to send.
		codeField.text = "*";
		this.twoFactorEnabled = twoFactorEnabled;
	}
	
	
}
