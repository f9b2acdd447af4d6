/*
 * Builds a Swing settings window for shutdown options, fills its controls from ShutdownConfig, and
 * writes the edited values back when Apply is confirmed. The constructor runs initComponents to
 * create and seed every control, then processComponents to attach listeners, which ends by calling
 * showLayout to place everything with GroupLayout and pack the frame. Two pieces of state are
 * shared between handlers: dataModel holds the allowed IP list, and _delIP holds the list entry
 * last clicked, which the delete button consumes. On Apply the list is joined into one
 * comma-separated string, and each setting is passed to ShutdownConfig.updateProperty before
 * refreashProperties runs and the window is disposed. main applies the Nimbus look and feel when
 * it is installed and shows the frame centred.
 */
package cn.com.sellato.view;

import cn.com.sellato.action.ShutdownConfig;
import cn.com.sellato.componet.AAButton;
import cn.com.sellato.componet.AAJMenu;
import cn.com.sellato.componet.AAJMenuItem;
import cn.com.sellato.componet.AAJRadioButton;
import cn.com.sellato.componet.I18NBundle;
import cn.com.sellato.dialog.MyDialog;
import cn.com.sellato.tools.PatternUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

/**
 * Settings frame whose whole component tree is created in the constructor; closing it disposes
 * only this window.
 */
public class ConfigurationJFrame extends JFrame {
	private static final long serialVersionUID = 6138966590780911146L;
	private static final Logger logger = Logger
			.getLogger(ConfigurationJFrame.class);
	/* 变量区 */
	private JButton add_jButton; // 添加按钮
	private JButton delete_jButton; // 删除按钮
	private JButton apply_jButton; // 应用按钮
	private ButtonGroup buttonGroup; // 单选框group
	private JRadioButton allHost_jRadioButton; // hosts选择框
	private JRadioButton listHost_jRadioButton; // 列表控制服务器选择框
	private JList remoteIp_jList; // 列表控制服务器列表
	private JLabel SDdelay_jLabel; // 关机延时label
	private JLabel alarmInterval_jLabel; // 报警警告声间隔
	private JSpinner SDdelay_jSpinner; // 关机延时秒
	private JSpinner alarmInterval_jSpinner; // 报警警告声间隔秒
	private JScrollPane remoteIp_jScrollPane; // 列表控制服务器ip展示面板
	private JTextField ip_jTextField; // 输入IP地址
	/**
	 * Backs remoteIp_jList; its entries, in list order, become the comma-separated remoteSystemIp
	 * value on Apply.
	 */
	private DefaultListModel dataModel;// 数据模型
	private JCheckBox SDdelay_jCheckBox; // 关机延时选择框
	private JCheckBox alarmInterval_jCheckBox;// 关机警告声
	private JLabel scriptSelection_jLabel; // 脚本文件label
	private ButtonGroup buttonGroup2; // 脚本文件选择group
	private JRadioButton fileFromHost_jRadio;// 脚本文件hosts选择框
	private JRadioButton fileFromLocal_jRadio;// 脚本文件本地选择框
	private JTextField filePath_jText; // 脚本框textField
	private JFileChooser file_jFileChooser; // 本地选择框
	private JLabel logo;
	/**
	 * String of the list row last clicked, or "" when none is pending; the delete handler removes
	 * it from dataModel and resets it to "".
	 */
	public String _delIP = ""; // 选中的点选哪个ip
	private JComboBox combox; // 选择语言

	/* 变量区结束 */

	/* 初始化视图区 */
	private void initComponents() {
		// Every field used by the listeners and the layout is created in this method, so it must
		// run before processComponents and showLayout or they would hit null fields.
		buttonGroup = new ButtonGroup();
		allHost_jRadioButton = new AAJRadioButton();
		listHost_jRadioButton = new AAJRadioButton();

		// The group makes the two host radios mutually exclusive; whichever is selected decides
		// the commandFromAllHosts value written on Apply.
		buttonGroup.add(allHost_jRadioButton);
		buttonGroup.add(listHost_jRadioButton);
		allHost_jRadioButton
				.setText("Accepts the shutdown command from all hosts");
		listHost_jRadioButton.setText("label.accessRemoteSigal");

		remoteIp_jScrollPane = new JScrollPane();
		remoteIp_jList = new JList();
		ip_jTextField = new JTextField();
		add_jButton = new AAButton();
		add_jButton.setText("label.add");
		delete_jButton = new AAButton();
		delete_jButton.setText("label.del");
		apply_jButton = new AAButton();
		apply_jButton.setText("label.apply");
		// 变量赋值
		SDdelay_jCheckBox = new JCheckBox();
		alarmInterval_jCheckBox = new JCheckBox();
		SDdelay_jLabel = new JLabel();
		alarmInterval_jLabel = new JLabel();
		SDdelay_jSpinner = new JSpinner();
		alarmInterval_jSpinner = new JSpinner();
		// 变量赋值结束
		SDdelay_jCheckBox.setText("shutdown delay time");
		alarmInterval_jCheckBox.setText("shutdown alarm,interval");
		SDdelay_jLabel.setText("seconds");
		alarmInterval_jLabel.setText("seconds");

		scriptSelection_jLabel = new JLabel();
		scriptSelection_jLabel.setText("Excute file:");
		buttonGroup2 = new ButtonGroup();
		fileFromHost_jRadio = new AAJRadioButton();
		fileFromLocal_jRadio = new AAJRadioButton();
		buttonGroup2.add(fileFromHost_jRadio);
		buttonGroup2.add(fileFromLocal_jRadio);
		fileFromHost_jRadio.setText("Follow the host instruction");
		fileFromLocal_jRadio.setText("Excute the local file");
		filePath_jText = new JTextField();
		// Spinner model starts at the configured value with minimum 0, no maximum (null) and step
		// 1; a negative stored value would make SpinnerNumberModel throw and abort construction.
		int SDdelay = ShutdownConfig
				.getInteger("shutdownDelay");
		SDdelay_jSpinner.setModel(new SpinnerNumberModel(SDdelay, 0, null, 1));
		int alarmInterval = ShutdownConfig
				.getInteger("alarmInterval");
		alarmInterval_jSpinner.setModel(new SpinnerNumberModel(alarmInterval, 0, null, 1));
		// 设置数据model
		dataModel = new DefaultListModel();
		remoteIp_jList.setModel(dataModel);
		remoteIp_jScrollPane.setViewportView(remoteIp_jList);
		// 设置添加按钮是否可用
		add_jButton.setEnabled(!ShutdownConfig.getBoolean("commandFromAllHosts"));
		// Delete stays disabled until a list row is clicked and _delIP is set.
		delete_jButton.setEnabled(false);

		// Default text for the IP input; it must still pass PatternUtils.isIP when Add is pressed.
		ip_jTextField.setText("192.168.0.1");
		// 设置默认值
		filePath_jText
				.setText(ShutdownConfig.getString("executeProgram"));

		SDdelay_jCheckBox.setSelected(ShutdownConfig
				.getBoolean("isShutdowndelay"));
		// The spinner is enabled only while its checkbox is ticked; the checkbox listeners keep
		// the same rule afterwards.
		SDdelay_jSpinner.setEnabled(SDdelay_jCheckBox.isSelected());

		alarmInterval_jCheckBox.setSelected(ShutdownConfig
				.getBoolean("isAlarm"));
		alarmInterval_jSpinner.setEnabled(alarmInterval_jCheckBox.isSelected());

		// acceptFromHost true selects the host radio and disables the path field; false selects
		// the local radio and enables the field, which is what allows a click on it to open the
		// file chooser.
		fileFromHost_jRadio.setSelected(ShutdownConfig
				.getBoolean("acceptFromHost"));
		fileFromLocal_jRadio.setSelected(!ShutdownConfig.getBoolean("acceptFromHost"));
		filePath_jText
				.setEnabled(!ShutdownConfig.getBoolean("acceptFromHost"));

		allHost_jRadioButton.setSelected(ShutdownConfig
				.getBoolean("commandFromAllHosts"));
		listHost_jRadioButton.setSelected(!ShutdownConfig
				.getBoolean("commandFromAllHosts"));

		// Add is enabled exactly when the list-host radio is selected, the same rule the two radio
		// listeners enforce later.
		if (listHost_jRadioButton.isSelected()) {
			add_jButton.setEnabled(true);
		} else {
			add_jButton.setEnabled(false);
		}

		logo = new JLabel();
		try {
			// The icon is chosen by an exact match on the configured logo name, with image files
			// resolved under user.dir/images; any other name leaves the label without an icon, and
			// an exception such as a null name failing in equals is printed and the frame is still
			// built.
			String logoname = ShutdownConfig.getString("logo");
			String logpath = System.getProperty("user.dir") + File.separator
					+ "images" + File.separator;
			if (logoname.equals("NetGuard Pro")) {
				logpath += "NetGuard-Logo.png";
				ImageIcon icon = new ImageIcon(logpath);
				logo.setIcon(icon);

			} else if (logoname.equals("Aten")) {
				logpath += "ATEN.jpg";
				ImageIcon icon = new ImageIcon(logpath);
				logo.setIcon(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each control gets its own plain 18-point font; a null family name makes Font use its
		// default family.
		alarmInterval_jLabel.setFont(new Font(null, Font.PLAIN, 18));
		SDdelay_jLabel.setFont(new Font(null, Font.PLAIN, 18));
		add_jButton.setFont(new Font(null, Font.PLAIN, 18));
		delete_jButton.setFont(new Font(null, Font.PLAIN, 18));
		apply_jButton.setFont(new Font(null, Font.PLAIN, 18));
		remoteIp_jList.setFont(new Font(null, Font.PLAIN, 18));
		allHost_jRadioButton.setFont(new Font(null, Font.PLAIN, 18));
		listHost_jRadioButton.setFont(new Font(null, Font.PLAIN, 18));
		SDdelay_jCheckBox.setFont(new Font(null, Font.PLAIN, 18));
		alarmInterval_jCheckBox.setFont(new Font(null, Font.PLAIN, 18));
		scriptSelection_jLabel.setFont(new Font(null, Font.PLAIN, 18));
		fileFromHost_jRadio.setFont(new Font(null, Font.PLAIN, 18));
		fileFromLocal_jRadio.setFont(new Font(null, Font.PLAIN, 18));
		filePath_jText.setFont(new Font(null, Font.PLAIN, 18));
		ip_jTextField.setFont(new Font(null, Font.PLAIN, 18));
		SDdelay_jSpinner.setFont(new Font(null, Font.PLAIN, 18));
		alarmInterval_jSpinner.setFont(new Font(null, Font.PLAIN, 18));

		String ipStr = ShutdownConfig
				.getString("remoteSystemIp");
		if (ipStr != null && !"".equals(ipStr.trim())) {
			String[] ipList = ipStr.split(",");
			for (int item = 0; item < ipList.length; item++) {
				dataModel.addElement(ipList[item]);
			}
		}
		this.setJMenuBar(getMyMenuBar());

		// Window icon is read from user.dir/images/tray.gif.
		Toolkit tl = Toolkit.getDefaultToolkit();
		String path = System.getProperty("user.dir") + File.separator
				+ "images" + File.separator + "tray.gif";
		this.setIconImage(tl.getImage(path));
		// 关闭时释放界面
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/* 初始化视图结束 */
	/* 选择本地文件 */

	private String selectLocalFile() {
		// A new chooser opens in the working directory and accepts files only. Approving returns
		// the chosen path; cancelling or closing returns the field's current text, so the caller's
		// setText leaves the field unchanged.
		String dir = System.getProperty("user.dir");
		file_jFileChooser = new JFileChooser(dir);
		file_jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int res = file_jFileChooser.showOpenDialog(this);
		if (res == JFileChooser.APPROVE_OPTION) {
			return file_jFileChooser.getSelectedFile().getPath();
		}
		// On cancel the field keeps the path already entered.
		return filePath_jText.getText();
	}

	/* 初始化组件 */
	private void processComponents() {
		/* hosts列表跟os选择框的联动 */
		allHost_jRadioButton.addActionListener(new ActionListener() {
			// An ActionListener fires only for the radio that was clicked, so each of the two
			// radio handlers repeats the rule that Add is enabled only in list-host mode.
			public void actionPerformed(ActionEvent e) {
				if (allHost_jRadioButton.isSelected()) {
					add_jButton.setEnabled(false);
				} else {
					add_jButton.setEnabled(true);
				}
			}
		});
		listHost_jRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (listHost_jRadioButton.isSelected()) {
					add_jButton.setEnabled(true);
				} else {
					add_jButton.setEnabled(false);
				}
			}
		});

		/* 选择本地执行文件 */
		filePath_jText.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Writes to standard output whether the field is disabled. A disabled field means
				// host-script mode, so clicks are ignored and the chooser opens only in local-file
				// mode.
				System.out.println(!filePath_jText.isEnabled());
				if (!filePath_jText.isEnabled()) {
					return;
				}
				// Whatever selectLocalFile returns is written back; after a cancel that is the
				// existing text.
				String path = selectLocalFile();
				filePath_jText.setText(path);
			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}
		});
		/* 列表添加 */
		add_jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// 表单校验
				String ip = ip_jTextField.getText().trim();

				if (PatternUtils.isIP(ip)) {
					// 添加到models
					if (!dataModel.contains(ip)) {
						dataModel.addElement(ip);
					}
				} else {
					MyDialog.showMessageDialog("alert.errorip", "");
				}
			}
		});
		/* 列表删除 */
		delete_jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Removes the pending entry and clears _delIP, so a second click does nothing
				// until another row is clicked. The button itself is disabled only when the list
				// becomes empty.
				if (_delIP != null && !"".equals(_delIP)) {
					dataModel.removeElement(_delIP);
					_delIP = "";
				}
				if (dataModel.size() <= 0) {
					_delIP = "";
					delete_jButton.setEnabled(false);
				}
			}
		});

		/* 选择某个列表中的点位 */
		remoteIp_jList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// With a non-empty model, locationToIndex returns the nearest row, so a click
				// below the last row picks the last entry. It returns -1 only for an empty model,
				// which the size check excludes.
				if (dataModel.size() > 0) {
					int index = remoteIp_jList.locationToIndex(evt.getPoint());
					// 正在删除的ip
					_delIP = (String) remoteIp_jList.getModel()
							.getElementAt(index);
					delete_jButton.setEnabled(true);
				} else {
					_delIP = "";
					delete_jButton.setEnabled(false);
				}
			}
		});
		/* 应用按钮 */
		apply_jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// 确认
				int result = MyDialog
						.showConfirmDialog("alert.realtimeCtrlConfirm");
				if (result == JOptionPane.YES_OPTION) {
					StringBuffer ipStr = new StringBuffer();
					if (dataModel.size() > 0) {
						for (int item = 0; item < dataModel.size(); item++) {
							ipStr.append(dataModel.get(item).toString()
									.trim());
							if (item != dataModel.size() - 1) {
								ipStr.append(",");
							}
						}
					}
					// Properties are written one at a time. If one call throws, the earlier calls
					// have already run, the later ones are skipped, the stack trace is printed,
					// alert.errorsave is shown and the window stays open. Booleans are written as
					// the literal strings "true" or "false", and spinner values as their toString,
					// such as "30".
					try {

						// 接收来自任何机器的指令
						ShutdownConfig
								.updateProperty(
										"commandFromAllHosts",
										allHost_jRadioButton.isSelected() ? "true"
												: "false");

						// 脚本路径
						ShutdownConfig.updateProperty("executeProgram",
								filePath_jText.getText().trim());

						// IP
						ShutdownConfig.updateProperty("remoteSystemIp",
								ipStr.toString());
						// 关机延时
						ShutdownConfig.updateProperty(
								"isShutdowndelay",
								SDdelay_jCheckBox.isSelected() ? "true"
										: "false");
						// 报警警告声
						ShutdownConfig.updateProperty(
								"isAlarm",
								alarmInterval_jCheckBox.isSelected() ? "true"
										: "false");
						// 关机延时秒
						ShutdownConfig.updateProperty(
								"shutdownDelay", SDdelay_jSpinner
										.getValue().toString());
						// 报警间隔秒
						ShutdownConfig.updateProperty(
								"alarmInterval", alarmInterval_jSpinner
										.getValue().toString());
						// 接收来自主机的脚本
						ShutdownConfig
								.updateProperty(
										"acceptFromHost",
										fileFromHost_jRadio.isSelected() ? "true"
												: "false");
						// Reached only when every update succeeded; the refresh follows all
						// updates, then the window is closed.
						ShutdownConfig.refreashProperties();
						dispose();
					} catch (Exception e) {
						e.printStackTrace();
						MyDialog.showMessageDialog("alert.errorsave", "");
					}

				}

			}
		});
		/* 关机延时勾选框事件 */
		SDdelay_jCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The checkbox only toggles whether the spinner can be edited; Apply still saves
				// the spinner's value even while it is disabled.
				if (SDdelay_jCheckBox.isSelected()) {
					SDdelay_jSpinner.setEnabled(true);
				} else {
					SDdelay_jSpinner.setEnabled(false);
				}
			}
		});
		alarmInterval_jCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (alarmInterval_jCheckBox.isSelected()) {
					alarmInterval_jSpinner.setEnabled(true);
				} else {
					alarmInterval_jSpinner.setEnabled(false);
				}
			}
		});
		/* script选择事件 */
		fileFromLocal_jRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The enabled state set here is what the path field's mouse listener checks before
				// opening the chooser.
				if (fileFromLocal_jRadio.isSelected()) {
					filePath_jText.setEnabled(true);
				} else {
					filePath_jText.setEnabled(false);
				}
			}
		});
		fileFromHost_jRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (fileFromHost_jRadio.isSelected()) {
					filePath_jText.setEnabled(false);
				} else {
					filePath_jText.setEnabled(true);
				}
			}
		});

		/* 界面布局 */
		showLayout();
	}

	/**
	 * GroupLayout requires each component to appear in both the horizontal and the vertical group,
	 * so any new control needs an entry in both. Horizontally, the rows form one left-aligned
	 * column with fixed widths: 170 for the IP field and the list, 60 for the spinners, a
	 * preferred 200 for the path field and 300 for the logo.
	 */
	private void showLayout() {
		Group hGroup;
		Group vGroup;
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		/* 顶级水平布局group */
		hGroup = layout
				.createParallelGroup()
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								/* 权限组 顶级水平左group */
								.addGroup(
										layout.createParallelGroup()
										// 所有的hosts
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createSequentialGroup()
																				.addComponent(
																						allHost_jRadioButton,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						ComponentPlacement.UNRELATED))

										)
										/* 增加ip地址中间group */
										.addComponent(listHost_jRadioButton)
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																/* textField跟scrollpane的水平group */
																layout.createParallelGroup(
																		Alignment.LEADING,
																		false)
																		/* textField控制的IP地址 */
																		.addComponent(
																				ip_jTextField,
																				GroupLayout.PREFERRED_SIZE,
																				170,
																				GroupLayout.PREFERRED_SIZE)

														)

														.addPreferredGap(
																ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																remoteIp_jScrollPane,
																GroupLayout.PREFERRED_SIZE,
																170,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.UNRELATED)

										)

										/* 添加删除按钮 */
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(add_jButton)
														.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(delete_jButton,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)

										)
										/* 关机延时 */
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(
																SDdelay_jCheckBox)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																SDdelay_jSpinner,
																60,
																60,
																60)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																SDdelay_jLabel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)

										)

										/* 报警警告声 */
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(
																alarmInterval_jCheckBox)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																alarmInterval_jSpinner,
																60,
																60,
																60)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																alarmInterval_jLabel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)

										)

										/* 脚本提示 */
										.addComponent(
												scriptSelection_jLabel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										/* 脚本从主机接收 */
										.addComponent(fileFromHost_jRadio)
										/* 脚本从本地加载 */
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(
																fileFromLocal_jRadio)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																filePath_jText,
																GroupLayout.PREFERRED_SIZE,
																200,
																GroupLayout.PREFERRED_SIZE)

										)
										/* 应用按钮 */
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(
																		Alignment.LEADING,
																		false)
																		.addComponent(
																				logo,
																				GroupLayout.PREFERRED_SIZE,
																				300,
																				GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(
																ComponentPlacement.RELATED,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(apply_jButton)
														.addPreferredGap(
																ComponentPlacement.UNRELATED)

										)

						).addContainerGap(14,
								GroupLayout.PREFERRED_SIZE));
		// Stacks the rows top to bottom. The IP field with the Add and Delete buttons beneath it
		// shares a parallel group with the list, which is fixed at 100 pixels high, so the buttons
		// sit to the left of the list.
		vGroup = layout
				.createParallelGroup()
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								/* 权限选择permission垂直group */

								// 当前使用的权限以及切换按钮
								.addComponent(allHost_jRadioButton)

								.addComponent(listHost_jRadioButton)

								.addPreferredGap(ComponentPlacement.RELATED)
								/* IP地址增加group */
								.addGroup(
										layout.createParallelGroup(
												Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																/* IP地址 */
																.addComponent(
																		ip_jTextField,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																/* 添加删除按钮垂直group */
																.addGroup(
																		layout.createParallelGroup(
																				Alignment.BASELINE)
																				.addComponent(
																						add_jButton)
																				.addComponent(
																						delete_jButton))

																.addPreferredGap(
																		ComponentPlacement.RELATED)
												)
												.addComponent(remoteIp_jScrollPane,
														100, 100, 100))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								/* 早关机延时group */
								.addGroup(
										layout.createParallelGroup()
												.addComponent(
														SDdelay_jCheckBox)
												.addComponent(SDdelay_jSpinner)
												.addComponent(SDdelay_jLabel))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup()
								/* 报警警告声 */
								.addComponent(alarmInterval_jCheckBox)
												.addComponent(alarmInterval_jSpinner)
												.addComponent(alarmInterval_jLabel))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								/* script选择 */
								.addComponent(scriptSelection_jLabel)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(fileFromHost_jRadio)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup()
												.addComponent(
														fileFromLocal_jRadio)
												.addComponent(filePath_jText))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup()
												.addComponent(apply_jButton)
												.addComponent(logo))
								.addPreferredGap(ComponentPlacement.UNRELATED)

						/* 垂直布局group */
						);
		/* 设置按钮位置 */
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { add_jButton,
				delete_jButton });
		// linkSize gives Add and Delete the same width and height, taken from the larger of the
		// two; pack then sizes the frame to the preferred layout.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { add_jButton,
				delete_jButton, });
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		pack();
	}

	/**
	 * Order matters: initComponents creates the fields, and processComponents then wires them and
	 * lays them out.
	 */
	public ConfigurationJFrame() {
		this.initComponents();
		this.processComponents();// 初始化事件等
	}

	public static void main(String args[]) {
		// The frame is built before Nimbus is set, so updateComponentTreeUI is needed to restyle
		// the existing components; without it they keep the earlier look and feel. Only the first
		// Nimbus entry is tried, and a failure is printed while the current look and feel stays in
		// place.
		final ConfigurationJFrame frame = new ConfigurationJFrame();
		for (javax.swing.UIManager.LookAndFeelInfo info : UIManager
				.getInstalledLookAndFeels()) {
			if ("Nimbus".equals(info.getName())) {
				try {
					UIManager.setLookAndFeel(info.getClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		SwingUtilities.updateComponentTreeUI(frame);
		frame.setTitle("Shutdown Wizard");
		frame.setFont(new Font(null, Font.PLAIN, 17));

		// 居中到屏幕
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}


	public JMenuBar getMyMenuBar() {
		// Builds a single language menu. Each item calls one I18NBundle change method when
		// selected. Items appear in the order of the add calls, English first and Chinese last,
		// not in the order they are created.
		JMenuBar jmb = new JMenuBar();
		AAJMenu jm1 = new AAJMenu("label.language");	
		jmb.add(jm1);
        JMenuItem chinese = new AAJMenuItem("label.chinese");
        chinese.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeCN();
            }
        });
        JMenuItem english = new AAJMenuItem("label.english");
        english.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeUS();
            }
        });
        JMenuItem french = new AAJMenuItem("label.french");
        french.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeFR();
            }
        });
        JMenuItem german = new AAJMenuItem("label.german");
        german.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeDE();
            }
        });
        JMenuItem italian = new AAJMenuItem("label.italian");
        italian.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeIT();
            }
        });
        JMenuItem polish = new AAJMenuItem("label.polish");
        polish.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changePL();
            }
        });
        JMenuItem portuguese = new AAJMenuItem("label.portuguese");
        portuguese.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changePT();
            }
        });
        JMenuItem russian = new AAJMenuItem("label.russian");
        russian.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeRUS();
            }
        });
        JMenuItem spanish = new AAJMenuItem("label.spanish");
        spanish.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeSP();
            }
        });
        JMenuItem ukrainian = new AAJMenuItem("label.ukrainian");
        ukrainian.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeUKR();
            }
        });
        JMenuItem turkish = new AAJMenuItem("label.turkish");
        turkish.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		I18NBundle.changeTUR();
            }
        });
        jm1.add(english);
        jm1.add(french);
        jm1.add(german);
        jm1.add(italian);
        jm1.add(polish);
        jm1.add(portuguese);
        jm1.add(russian);
        jm1.add(spanish);
        jm1.add(ukrainian);
        jm1.add(turkish);
        jm1.add(chinese);       
		return jmb;
	}
}
