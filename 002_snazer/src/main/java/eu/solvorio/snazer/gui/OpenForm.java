/*
 * Shows a fixed-size, always-on-top dialog frame that collects graph display options: one graph
 * layout and a set of node-collapse settings. The constructor builds the widgets through
 * initComponents and then copies the radio buttons' action commands into public final constants.
 * Callers compare those constants with getLayoutName and getCollapsingType. Two shared listeners
 * keep strLayout and strCollapsing in step with the selected radio buttons. The private handlers
 * enable or disable the dependent controls so that only the settings that apply to the current
 * choices can be edited. The Ok button and the public check boxes and text fields are left for the
 * caller to wire up and read.
 */
package eu.solvorio.snazer.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * The window close button does nothing, and no listener is attached to cmdOk here, so the caller
 * must attach one that reads the settings and hides the frame.
 */
public class OpenForm extends javax.swing.JFrame {

	/**
	 * Each constant holds the action command of its layout radio button. For example, KK_LAYOUT
	 * becomes "KKGraphLayout". They can only be assigned after initComponents has created the
	 * buttons.
	 */
	public final String SPRING_LAYOUT;
	public final String KK_LAYOUT;
	public final String FR_LAYOUT;
	public final String ISOM_LAYOUT;
	public final String CIRCLE_LAYOUT;

	/**
	 * None of the collapse buttons gets an explicit action command, so
	 * AbstractButton.getActionCommand falls back to the button text. COLLAPSE_BY_VALUE is
	 * therefore "by value", and the other two follow the same pattern.
	 */
	public final String COLLAPSE_BY_DEGREE;
	public final String COLLAPSE_BY_VALUE;
	public final String COLLAPSE_BY_NAME;

	/**
	 * Holds the action command of the last chosen layout button and is always one of the five
	 * layout constants. It is set directly at startup because setSelected fires no ActionEvent.
	 */
	private String strLayout;
	/**
	 * Holds one of the three COLLAPSE_BY_* strings. It follows the radio selection even while
	 * collapsing is switched off, so it must be read together with chkCollapsing.
	 */
	private String strCollapsing;

    /**
     * These stay private. Callers learn the selection only through getLayoutName and
     * getCollapsingType.
     */
    private JRadioButton btnByDegree, btnByName, btnByValue, btnCircleLayout, btnFRLayout, btnISOMLayout, btnKKLayout,
						btnSpringLayout;
    /**
     * These are read directly by the caller. Their enabled state is managed by the private
     * handlers below, but their selected state is never reset when they are disabled.
     */
    public JCheckBox chkCollapsing, chkDegree, chkInDegree, chkOnlyNeighbors, chkOutDegree;
    public JButton cmdOk;
    private ButtonGroup collapsingGroup;
    private JPanel collapsingPanel;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private ButtonGroup layoutGroup;
    private JPanel layoutPanel;
    private JTabbedPane tabbedPane;
    /**
     * They hold the degree thresholds as raw text. Nothing here parses or validates them, so the
     * caller must handle non-numeric or empty input.
     */
    public JTextField txtDegree, txtInDegree, txtOutDegree;

    /**
     * The order matters: initComponents must run before the constants are read from the buttons,
     * and pack inside it must run before the centering step uses getSize.
     */
    public OpenForm() {
		Image  icon = Toolkit.getDefaultToolkit().getImage(getClass()
								.getResource("/resources/icons/solvorio_orng.gif"));
		setIconImage(icon);

        initComponents();

		// The constants are derived from the buttons rather than written as literals, so the
		// strings in initComponents stay the single source for both the stored value and the
		// comparison value.
		SPRING_LAYOUT = btnSpringLayout.getActionCommand();
		KK_LAYOUT = btnKKLayout.getActionCommand();
		FR_LAYOUT = btnFRLayout.getActionCommand();
		ISOM_LAYOUT = btnISOMLayout.getActionCommand();
		CIRCLE_LAYOUT = btnCircleLayout.getActionCommand();

		COLLAPSE_BY_DEGREE = btnByDegree.getActionCommand();
		COLLAPSE_BY_VALUE = btnByValue.getActionCommand();
		COLLAPSE_BY_NAME = btnByName.getActionCommand();

		// One listener serves all five layout buttons. The event carries the clicked button's
		// action command, which equals one of the layout constants.
		ActionListener layoutListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				strLayout = e.getActionCommand();
			}
		};
		btnSpringLayout.addActionListener(layoutListener);
		btnKKLayout.addActionListener(layoutListener);
		btnFRLayout.addActionListener(layoutListener);
		btnISOMLayout.addActionListener(layoutListener);
		btnCircleLayout.addActionListener(layoutListener);
		// setSelected updates the ButtonGroup without firing actionPerformed, so strLayout must be
		// set by hand to match the preselected KK button.
		strLayout = KK_LAYOUT;
		btnKKLayout.setSelected(true); 


		// The collapse buttons also have their own handlers from initComponents. Both listeners
		// run on each click: this one records the choice, and the other adjusts the degree
		// controls.
		ActionListener collapsingListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				strCollapsing = e.getActionCommand();
			}
		};
		btnByDegree.addActionListener(collapsingListener);
		btnByValue.addActionListener(collapsingListener);
		btnByName.addActionListener(collapsingListener);
		// "by value" starts selected even though it is disabled until chkCollapsing is ticked. As
		// a result, getCollapsingType already returns COLLAPSE_BY_VALUE before any click.
		strCollapsing = COLLAPSE_BY_VALUE;
		btnByValue.setSelected(true);
	
		// The frame is centred from its packed size. With a 1920×1080 screen and a 300×400 frame,
		// the location becomes ((1920−300)·0.5, (1080−400)·0.5) = (810, 340). A frame larger than
		// the screen gets a negative offset.
		Dimension size = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point pos = getLocation();
		pos.setLocation((screenSize.getWidth() - size.getWidth()) * 0.5,
						(screenSize.getHeight() - size.getHeight()) * 0.5);
		setLocation(pos);
	 }


    /**
     * Returns one of the five layout constants. It is never null once the constructor has
     * finished.
     */
    public String getLayoutName() {
		return strLayout;
    }

	/**
	 * Returns one of the three COLLAPSE_BY_* constants whether or not node collapse is enabled.
	 */
	public String getCollapsingType() {
		return strCollapsing;
	}

    /**
     * Creates every widget, groups the radio buttons, sets their initial texts and enabled states,
     * lays out both tabs and the Ok button, and finally packs the frame.
     */
    private void initComponents() {

        collapsingGroup = new ButtonGroup();
        layoutGroup = new ButtonGroup();
        jInternalFrame1 = new JInternalFrame();
        tabbedPane = new JTabbedPane();
        layoutPanel = new JPanel();
        jLabel2 = new JLabel();
        btnSpringLayout = new JRadioButton();
        btnKKLayout = new JRadioButton();
        btnISOMLayout = new JRadioButton();
        btnFRLayout = new JRadioButton();
        btnCircleLayout = new JRadioButton();
        jLabel3 = new JLabel();
        collapsingPanel = new JPanel();
        chkCollapsing = new JCheckBox();
        jLabel1 = new JLabel();
        btnByValue = new JRadioButton();
        btnByName = new JRadioButton();
        btnByDegree = new JRadioButton();
        chkDegree = new JCheckBox();
        txtDegree = new JTextField();
        chkOutDegree = new JCheckBox();
        txtOutDegree = new JTextField();
        chkInDegree = new JCheckBox();
        txtInDegree = new JTextField();
        chkOnlyNeighbors = new JCheckBox();
        cmdOk = new JButton();

        jInternalFrame1.setVisible(true);

        GroupLayout jInternalFrame1Layout = new GroupLayout(jInternalFrame1.getContentPane());
        jInternalFrame1.getContentPane().setLayout(jInternalFrame1Layout);
        jInternalFrame1Layout.setHorizontalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jInternalFrame1Layout.setVerticalGroup(
            jInternalFrame1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // The window's close button has no effect, so the frame can only be dismissed through
        // whatever the caller attaches to cmdOk.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Graph properties");
        // Keeps the dialog above the main window while the user chooses.
        setAlwaysOnTop(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setResizable(false);

        tabbedPane.setName(""); 

        jLabel2.setFont(new Font("Tahoma", Font.BOLD, 11)); 
        jLabel2.setText("Dynamic layout");

        // The ButtonGroup makes the five layout buttons mutually exclusive. The action command set
        // on each is the exact string stored in strLayout and in its matching constant.
        layoutGroup.add(btnSpringLayout);
        btnSpringLayout.setText("SpringLayout");
        btnSpringLayout.setActionCommand("SpringGraphLayout");
        // The empty border and zero margin strip the default padding so the button lines up with
        // the label above it.
        btnSpringLayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnSpringLayout.setMargin(new Insets(0, 0, 0, 0));

        layoutGroup.add(btnKKLayout);
        btnKKLayout.setText("KKLayout");
        btnKKLayout.setActionCommand("KKGraphLayout");
        btnKKLayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnKKLayout.setMargin(new Insets(0, 0, 0, 0));

        layoutGroup.add(btnISOMLayout);
        btnISOMLayout.setText("ISOMLayout");
        btnISOMLayout.setActionCommand("ISOMGraphLayout");
        btnISOMLayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnISOMLayout.setMargin(new Insets(0, 0, 0, 0));

        layoutGroup.add(btnFRLayout);
        btnFRLayout.setText("FRLayout");
        btnFRLayout.setActionCommand("FRGraphLayout");
        btnFRLayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnFRLayout.setMargin(new Insets(0, 0, 0, 0));

        layoutGroup.add(btnCircleLayout);
        btnCircleLayout.setText("CircleLayout");
        btnCircleLayout.setActionCommand("CircleGraphLayout");
        btnCircleLayout.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnCircleLayout.setMargin(new Insets(0, 0, 0, 0));

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11)); 
        jLabel3.setText("Static layout");

        // Arranges two columns: the four dynamic layouts under the "Dynamic layout" heading on the
        // left, and the circle layout under "Static layout" on the right.
        GroupLayout layoutPanelLayout = new GroupLayout(layoutPanel);
        layoutPanel.setLayout(layoutPanelLayout);
        layoutPanelLayout.setHorizontalGroup(
            layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layoutPanelLayout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addGroup(layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(btnFRLayout, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .addComponent(btnISOMLayout, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .addComponent(btnKKLayout, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .addComponent(btnSpringLayout, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE))
                .addGap(29, 29, 29)
                .addGroup(layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnCircleLayout, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(47, 47, 47))
        );
        // The two headings share a baseline, and SpringLayout and CircleLayout share the first
        // row. The other dynamic layouts stack below in the left column.
        layoutPanelLayout.setVerticalGroup(
            layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layoutPanelLayout.createSequentialGroup()
                .addGap(48, 48, 48)
                .addGroup(layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addGap(26, 26, 26)
                .addGroup(layoutPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSpringLayout, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCircleLayout, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addGap(17, 17, 17)
                .addComponent(btnKKLayout, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addGap(19, 19, 19)
                .addComponent(btnISOMLayout, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(btnFRLayout, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(57, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Layout", layoutPanel); 

        chkCollapsing.setFont(new Font("Tahoma", Font.BOLD, 11)); 
        chkCollapsing.setText("Enable node collapse"); 
        chkCollapsing.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCollapsing.setMargin(new Insets(0, 0, 0, 0));
        // Ticking this box is the master switch for every collapse control; see
        // chkCollapsingActionPerformed.
        chkCollapsing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCollapsingActionPerformed(evt);
            }
        });

        jLabel1.setText("Collapse:"); 

        // The collapse buttons start disabled and get no action command, so each one's command is
        // its visible text.
        collapsingGroup.add(btnByValue);
        btnByValue.setText("by value"); 
        btnByValue.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnByValue.setEnabled(false);
        btnByValue.setMargin(new Insets(0, 0, 0, 0));
        // Choosing "by value" disables the degree controls; see btnByValueActionPerformed.
        btnByValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnByValueActionPerformed(evt);
            }
        });

        collapsingGroup.add(btnByName);
        btnByName.setText("by name"); 
        btnByName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnByName.setEnabled(false);
        btnByName.setMargin(new Insets(0, 0, 0, 0));
        btnByName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnByNameActionPerformed(evt);
            }
        });

        collapsingGroup.add(btnByDegree);
        btnByDegree.setText("by degree"); 
        btnByDegree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnByDegree.setEnabled(false);
        btnByDegree.setMargin(new Insets(0, 0, 0, 0));
        // Only this choice turns the total/in/out degree controls back on.
        btnByDegree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnByDegreeActionPerformed(evt);
            }
        });

        // "total" starts ticked, so when degree collapse is first enabled, txtDegree becomes
        // editable and the in/out fields do not. The handlers keep "total" exclusive of "edges in"
        // and "edges out".
        chkDegree.setSelected(true);
        chkDegree.setText("total"); 
        chkDegree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDegree.setEnabled(false);
        chkDegree.setMargin(new Insets(0, 0, 0, 0));
        chkDegree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDegreeActionPerformed(evt);
            }
        });

        txtDegree.setHorizontalAlignment(SwingConstants.RIGHT);
        // The default thresholds are 2 for total degree and 1 each for out-degree and in-degree.
        txtDegree.setText("2"); 
        txtDegree.setEnabled(false);

        chkOutDegree.setText("edges out"); 
        chkOutDegree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOutDegree.setEnabled(false);
        chkOutDegree.setMargin(new Insets(0, 0, 0, 0));
        chkOutDegree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOutDegreeActionPerformed(evt);
            }
        });

        txtOutDegree.setHorizontalAlignment(SwingConstants.RIGHT);
        txtOutDegree.setText("1"); 
        txtOutDegree.setEnabled(false);

        chkInDegree.setText("edges in"); 
        chkInDegree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInDegree.setEnabled(false);
        chkInDegree.setMargin(new Insets(0, 0, 0, 0));
        chkInDegree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkInDegreeActionPerformed(evt);
            }
        });

        txtInDegree.setHorizontalAlignment(SwingConstants.RIGHT);
        txtInDegree.setText("1"); 
        txtInDegree.setEnabled(false);

        // This box has no listener. Its only dynamic behaviour is being enabled or disabled by
        // chkCollapsingActionPerformed, and its value is read directly by the caller.
        chkOnlyNeighbors.setSelected(true);
        chkOnlyNeighbors.setText("only adjacent nodes"); 
        chkOnlyNeighbors.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOnlyNeighbors.setEnabled(false);
        chkOnlyNeighbors.setMargin(new Insets(0, 0, 0, 0));

        // Indents the controls by nesting: the master check box is at the left, the neighbours
        // option and "Collapse:" label are further in, the radio buttons further still, and the
        // degree check boxes with their narrow text fields are innermost.
        GroupLayout collapsingPanelLayout = new GroupLayout(collapsingPanel);
        collapsingPanel.setLayout(collapsingPanelLayout);
        collapsingPanelLayout.setHorizontalGroup(
            collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(collapsingPanelLayout.createSequentialGroup()
                .addGap(48, 48, 48)
                .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(collapsingPanelLayout.createSequentialGroup()
                        .addGap(41, 41, 41)
                        .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnByName, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                            .addComponent(btnByDegree, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                            .addComponent(btnByValue, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE))
                        .addGap(17, 17, 17))
                    .addGroup(collapsingPanelLayout.createSequentialGroup()
                        .addGap(58, 58, 58)
                        .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(chkDegree, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkInDegree, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkOutDegree))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDegree, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtInDegree, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtOutDegree, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(collapsingPanelLayout.createSequentialGroup()
                        .addComponent(chkCollapsing)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                    .addGroup(collapsingPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkOnlyNeighbors)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, GroupLayout.PREFERRED_SIZE)))
                .addGap(76, 76, 76))
        );
        // Stacks the collapse controls top to bottom in dependency order. Each degree check box
        // shares a baseline with its threshold field.
        collapsingPanelLayout.setVerticalGroup(
            collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(collapsingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkCollapsing)
                .addGap(17, 17, 17)
                .addComponent(chkOnlyNeighbors)
                .addGap(20, 20, 20)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnByValue)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnByName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnByDegree)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkDegree)
                    .addComponent(txtDegree, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkInDegree)
                    .addComponent(txtInDegree, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(collapsingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkOutDegree)
                    .addComponent(txtOutDegree, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        btnByValue.getAccessibleContext().setAccessibleName("byValue");
        btnByName.getAccessibleContext().setAccessibleName("byName");
        btnByDegree.getAccessibleContext().setAccessibleName("byDegree");

        tabbedPane.addTab("Node collapse", collapsingPanel); 

        cmdOk.setText("Ok"); 

        // The tabbed pane fills the top of the frame, and the Ok button sits centred below it with
        // fixed gaps.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(121, 121, 121)
                .addComponent(cmdOk, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                .addGap(109, 109, 109))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cmdOk, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14))
        );

        tabbedPane.getAccessibleContext().setAccessibleName("");
        tabbedPane.getAccessibleContext().setAccessibleDescription("");

        // Sizes the frame to the preferred size of the group layouts. The constructor's centering
        // relies on this packed size.
        pack();
    }

    /**
     * Ticking or unticking "edges out" always clears "total" and locks its field, then makes
     * txtOutDegree editable only while "edges out" is ticked. "edges in" is left untouched, so
     * both in and out can be active together.
     */
    private void chkOutDegreeActionPerformed(java.awt.event.ActionEvent evt) {
        chkDegree.setSelected(false);
		txtDegree.setEnabled(false);
		txtOutDegree.setEnabled(chkOutDegree.isSelected());
    }

    /**
     * This mirrors the out-degree handler. For example, with "total" ticked, ticking "edges in"
     * unticks "total", disables txtDegree and enables txtInDegree.
     */
    private void chkInDegreeActionPerformed(java.awt.event.ActionEvent evt) {
        chkDegree.setSelected(false);
		txtDegree.setEnabled(false);
		txtInDegree.setEnabled(chkInDegree.isSelected());
    }

    /**
     * This always clears both directional boxes and locks their fields. If "total" is unticked
     * here, all three boxes end up unticked and all three fields are disabled.
     */
    private void chkDegreeActionPerformed(java.awt.event.ActionEvent evt) {
        chkInDegree.setSelected(false);
        chkOutDegree.setSelected(false);
        txtDegree.setEnabled(chkDegree.isSelected());
        txtInDegree.setEnabled(false);
        txtOutDegree.setEnabled(false);
    }

    /**
     * The degree check boxes become available only while "by degree" is selected. Each text field
     * is enabled only if its own box is also ticked, so with the default state only txtDegree
     * opens.
     */
    private void btnByDegreeActionPerformed(java.awt.event.ActionEvent evt) {
		boolean b = btnByDegree.isSelected();
		chkDegree.setEnabled(b);
		chkInDegree.setEnabled(b);
		chkOutDegree.setEnabled(b);
        txtDegree.setEnabled(b && chkDegree.isSelected());
        txtInDegree.setEnabled(b && chkInDegree.isSelected());
        txtOutDegree.setEnabled(b && chkOutDegree.isSelected());
    }

    /**
     * Name-based collapse uses no degree thresholds, so every degree box and field is disabled.
     * Their ticks are kept for when "by degree" is chosen again.
     */
    private void btnByNameActionPerformed(java.awt.event.ActionEvent evt) {
		chkDegree.setEnabled(false);
		chkInDegree.setEnabled(false);
		chkOutDegree.setEnabled(false);
        txtDegree.setEnabled(false);
        txtInDegree.setEnabled(false);
        txtOutDegree.setEnabled(false);
    }

    /**
     * This does the same as the by-name handler, because value-based collapse also ignores the
     * degree thresholds.
     */
    private void btnByValueActionPerformed(java.awt.event.ActionEvent evt) {
		chkDegree.setEnabled(false);
		chkInDegree.setEnabled(false);
		chkOutDegree.setEnabled(false);
        txtDegree.setEnabled(false);
        txtInDegree.setEnabled(false);
        txtOutDegree.setEnabled(false);
    }

    /**
     * The master switch opens the neighbours box and the three radio buttons. The degree controls
     * need both this box and "by degree". For example, with the default "by value" selection,
     * ticking this box leaves all degree controls disabled, while with "by degree" and "total"
     * ticked it also enables txtDegree.
     */
    private void chkCollapsingActionPerformed(java.awt.event.ActionEvent evt) {
		boolean b = chkCollapsing.isSelected();
		chkOnlyNeighbors.setEnabled(b);
		btnByValue.setEnabled(b);
		btnByName.setEnabled(b);
		btnByDegree.setEnabled(b);
		// Narrowing b here makes unticking the master box disable the degree controls regardless
		// of which radio button is selected.
		b = b && btnByDegree.isSelected();
		chkDegree.setEnabled(b);
		chkInDegree.setEnabled(b);
		chkOutDegree.setEnabled(b);
        txtDegree.setEnabled(b && chkDegree.isSelected());
        txtInDegree.setEnabled(b && chkInDegree.isSelected());
        txtOutDegree.setEnabled(b && chkOutDegree.isSelected());
    }

}
