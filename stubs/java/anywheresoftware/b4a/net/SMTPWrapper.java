/*
 * Stand-in for the B4X runtime's SMTP object (jNet) over Jakarta Mail: builds a message with
 * attachments and extra headers, sends it in the background and raises <event>_messagesent.
 */
package anywheresoftware.b4a.net;

import java.util.ArrayList;
import java.util.Properties;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import javafx.application.Platform;

public class SMTPWrapper {
	public Map AdditionalHeaders;
	private String server;
	private int port;
	private String user;
	private String password;
	private String eventName;
	private boolean startTLS;
	private List to;
	private String subject = "";
	private String body = "";
	private final ArrayList<java.io.File> attachments = new ArrayList<>();

	public void Initialize(String server, int port, String user, String password, String eventName) {
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.eventName = eventName;
		to = new List();
		to.Initialize();
		AdditionalHeaders = new Map();
		AdditionalHeaders.Initialize();
		attachments.clear();
	}

	/** STARTTLS is used when the server offers it, not required. */
	public void setStartTLSMode(boolean value) {
		startTLS = value;
	}

	public List getTo() {
		return to;
	}

	public void setSubject(String value) {
		subject = value;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String value) {
		body = value;
	}

	public void AddAttachment(String dir, String name) {
		attachments.add(new java.io.File(dir, name));
	}

	/**
	 * Builds the message and sends it on a background thread; the outcome is raised on the JavaFX
	 * thread as eventName_messagesent(success), the returned object being the sender.
	 */
	public Object Send(final BA ba) {
		// The library's Send clears the message fields afterwards so the same object can send a
		// new message; this stub keeps the recipients, subject, body, attachments and headers
		// until Initialize runs again.
		final Object task = new Object();
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.auth", String.valueOf(!user.isEmpty()));
		props.put("mail.smtp.starttls.enable", String.valueOf(startTLS));
		props.put("mail.smtp.starttls.required", "false");
		props.put("mail.smtp.connectiontimeout", "10000");
		props.put("mail.smtp.timeout", "10000");
		props.put("mail.smtp.writetimeout", "10000");
		final Session session = Session.getInstance(props);
		final MimeMessage message;
		try {
			message = build(session);
		} catch (Exception e) {
			finish(ba, task, false, e);
			return task;
		}
		Thread sender = new Thread(() -> {
			try (Transport transport = session.getTransport("smtp")) {
				if (user.isEmpty()) {
					transport.connect(server, port, null, null);
				} else {
					transport.connect(server, port, user, password);
				}
				transport.sendMessage(message, message.getAllRecipients());
				finish(ba, task, true, null);
			} catch (Exception e) {
				finish(ba, task, false, e);
			}
		}, "smtp-send");
		sender.setDaemon(true);
		sender.start();
		return task;
	}

	private MimeMessage build(Session session) throws Exception {
		MimeMessage message = new MimeMessage(session);
		if (user.isEmpty()) {
			message.setFrom();
		} else {
			message.setFrom(new InternetAddress(user));
		}
		for (Object address : to.getObject()) {
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(address)));
		}
		message.setSubject(subject, "UTF-8");
		MimeMultipart content = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body, "UTF-8");
		content.addBodyPart(text);
		for (java.io.File f : attachments) {
			MimeBodyPart part = new MimeBodyPart();
			part.attachFile(f);
			content.addBodyPart(part);
		}
		message.setContent(content);
		for (java.util.Map.Entry<Object, Object> h : AdditionalHeaders.getObject().entrySet()) {
			message.setHeader(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
		}
		message.saveChanges();
		return message;
	}

	private void finish(BA ba, Object task, boolean success, Exception error) {
		Platform.runLater(() -> {
			if (error != null) {
				ba.setLastException(error);
				BA.printException(error, false);
			}
			ba.raiseEvent(task, eventName + "_messagesent", success);
		});
	}
}
