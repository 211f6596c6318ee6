/*
 * Settings window that edits one or two lines of text plus screen size, effect, scroll interval
 * and colour, previews them on a shared DrawLcd, and sends them over a serial port once one is
 * opened. Listeners store selections in the shared fields t and s and in dlcd. Apply and Send call
 * insure, which pads the strings, pushes the first visible window through transfer, and starts one
 * of six Swing timers. Those timers either rotate dlcd.str and str2 by one character per tick or
 * step the offsets f1 and f2. connection opens the port chosen in cb3 and registers the window, so
 * serialEvent appends received bytes to rmsg.
 */
package garvolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Implementing SerialPortEventListener lets connection register this frame on the opened port, so
 * incoming data reaches serialEvent.
 */
public class config extends JFrame implements SerialPortEventListener{
    /**
     * Scrolls the first line one character per tick, and is used whenever only the first line is
     * longer than the screen.
     */
    Timer time1 = new Timer(1000, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            // Rotates left by moving the first character to the end, so "Hi! " becomes "i! H" and
            // the text cycles without being lost.
            String str1=dlcd.str.substring(1);
            str1=str1+(dlcd.str.substring(0,1));
            dlcd.str=str1;
            if (serialPort!=null) //若串口打开，传送数据
                if (t<4)                 {
                    // In single-row modes the visible width is 4*(t+1) characters, padded with 3-t
                    // groups of four spaces so each send is 16 characters. For example, t=1 sends
                    // 8 characters and 8 spaces, and t=0 sends 4 characters and 12 spaces.
                    String s=dlcd.str.substring(0,4*(t+1));
                    for (int m=0;m<3-t;m++)
                        s+="    ";
                    transfer(2,s);
                }
                else
                    transfer(2,(dlcd.str.substring(0,16)));
        }}
    );
   /**
    * Scrolls only the second line. Sending substring(0,16) needs str2 to hold at least 16
    * characters, which insure ensures by appending 16 spaces before starting this timer.
    */
   Timer time2 = new Timer(1000, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            String str2=dlcd.str2.substring(1);
            str2=str2+(dlcd.str2.substring(0,1));
            dlcd.str2=str2;
            if (serialPort!=null)
                transfer(3,(dlcd.str2.substring(0,16)));
        }}
    );
   /**
    * Rotates both lines in the same tick so they stay in step, then sends both rows.
    */
   Timer time6 = new Timer(1000, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            String str1=dlcd.str.substring(1);
            str1=str1+(dlcd.str.substring(0,1));
            dlcd.str=str1;
            String str2=dlcd.str2.substring(1);
            str2=str2+(dlcd.str2.substring(0,1));
            dlcd.str2=str2;
            if (serialPort!=null)
            {
                if (t<4)                 {
                    String s=dlcd.str.substring(0,4*(t+1));
                    for (int m=0;m<3-t;m++)
                        s+="    ";
                    transfer(2,s);
                }
                else
                    transfer(2,(dlcd.str.substring(0,16)));
                transfer(3,(dlcd.str2.substring(0,16)));
            }
        }}
    );
   /**
    * Steps the first line's offset f1 by one per tick and wraps it at eight times the string
    * length. A 20-character str wraps after 160 ticks.
    */
   Timer time3 = new Timer(300, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            dlcd.f1=(dlcd.f1+1)%(dlcd.str.length()*8);
        }
    });
   /**
    * Same offset stepping as time3, applied to the second line through f2.
    */
   Timer time4 = new Timer(300, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            dlcd.f2=(dlcd.f2+1)%(dlcd.str2.length()*8);
        }
    });
   /**
    * Steps both offsets in one tick, and is used when both lines use effect style 1.
    */
   Timer time5 = new Timer(300, new ActionListener() {
        public void actionPerformed(
        ActionEvent e) {
            dlcd.repaint(); // 重新绘制
            dlcd.f1=(dlcd.f1+1)%(dlcd.str.length()*8);
            dlcd.f2=(dlcd.f2+1)%(dlcd.str2.length()*8);
        }
    });
  /**
   * t holds the cb1 index (screen size) and s the cb2 index (effect), and both are read later by
   * insure and the timers. command records which jb3 branch last completed.
   */
  int t=0,s=0,command=0;

String rmsg ="";
   int maxlength=32; // 文本框允许输入的最大长度（字符个数）
   int tf5l=0;       // 文本框5和文本框0的上一次输入的文本串长度
   int tf0l=0;
   
  JFrame JF =null;
  DrawLcd dlcd=null;
  JPanel jp1=new JPanel();
  JPanel jp2=new JPanel();
  JPanel jp3=new JPanel();
  JTextField tf1=new JTextField();
  JTextField tf5=new JTextField();
  JTextArea ta=new JTextArea();
  JComboBox cb1 = new JComboBox();
  JComboBox cb2 = new JComboBox();
  JComboBox cb3 = new JComboBox();
  JComboBox cb4 = new JComboBox();
  JComboBox cb5 = new JComboBox();
  JComboBox cb6 = new JComboBox();
  JTextField tf0=new JTextField();
  JButton jb1=new JButton ("Apply");
  JButton jb2=new JButton ("Cancel");
  JButton jb3=new JButton ("Send");
  JLabel jl1=new JLabel ("Screen Size:");
  JLabel jl2=new JLabel ("Effect:");
  JLabel jl3=new JLabel ("Scroll Interval(ms):");
  JLabel jl4=new JLabel ("COM Select:");
  JLabel jl5=new JLabel("LED Color:");
//                                           步骤一：串口的准备
  SerialPort serialPort;            // 串口对象
  CommPortIdentifier portId;           // 定义端口
  OutputStream outputStream = null; // 创建串行口输出流对象，用于向串口发送数据
  InputStream inputStream = null;   // 创建串行口输入流对象，用于接收串口返回的数据
  Enumeration portList = null;      // 定义串口号列表（在PC中可能有多个）
  String portName = null;           // 存放已选串口的串口号
  //                                            串口准备完毕
  byte [] shn={(byte)0xEF,0x42};                           // 预设上位机显示指令
  byte [] showmode1 = {(byte)0xFE,0x47,0x01,0x01};         // 发送字符前需发送的指令（第一行）
  byte [] showmode2 = {(byte)0xFE,0x47,0x01,0x02};         // 发送字符前需发送的指令（第二行）
  byte [] lightvalue={(byte)0xfe,0x50};                    //调节亮度的值
  byte [] mode={(byte)0xfe,0x44};                          //预设上位机模式设定指令
  /**
   * One byte per cb1 item, in the same order, so the screen-size index picks the byte written
   * after shn.
   */
  byte [] panelnumber={1,2,3,4,8};                         //以面板组合数排列
  /**
   * Indexed by cb2's selected index and written after mode.
   */
  byte [] modetype={0,1,2,3};                              //以效果选项排列
  /**
   * Eleven delays in the same order as cb5's eleven items, so cb5's index picks the delay in
   * milliseconds for every timer.
   */
  int time[]={100,200,300,400,500,600,700,800,900,1000,2000}; //与滚动时间选项排列，以ms为单位

  /**
   * Builds a hidden window with null layouts and absolute bounds, keeps the parent frame and the
   * shared preview, wires all listeners, and finally fills the port list.
   */
  public config(JFrame jf,DrawLcd lcd)
   {
     JF =jf;
     dlcd=lcd;
     ImageIcon imageicon =new ImageIcon("image\\sure.gif");
     this.setIconImage(imageicon.getImage());
     this.setTitle("Sure-LED V1.0");
     this.setVisible(false);
     this.setBounds(300, 300, 500, 350);
     this.setResizable(false);
     this.setLayout(null);

     // t starts at 0, a single-row size, so only the first text field is shown at first.
     tfset(true,false);//初始显示第一行
     tf1.setBounds(40,18,400,20);
     // When a key is typed while the text already holds maxlength characters, the text is cut to
     // 32 and the event is consumed so the typed character is not inserted.
     tf1.addKeyListener(
      new KeyListener() {
              public void keyTyped(KeyEvent e) {
                  if(tf1.getText().length()>=maxlength){
                     tf1.setText(tf1.getText().substring(0,maxlength));
                     e.consume();
                     JOptionPane.showMessageDialog(null,"Too many chars!\nPlease input again!");
                     }
              }
              public void keyPressed(KeyEvent e){}
              public void keyReleased(KeyEvent e){}
            }
      );
     tf5.setBounds(40,42,400,20);
     tf5.addKeyListener(
      new KeyListener() {
              public void keyTyped(KeyEvent e) {
                  if(tf5.getText().length()>=maxlength){
                     tf5.setText(tf5.getText().substring(0,maxlength));
                     e.consume();
                     JOptionPane.showMessageDialog(null,"Too many chars!\nPlease input again!");
                     }
              }
              public void keyPressed(KeyEvent e){}
              public void keyReleased(KeyEvent e){}
            }
      );
     tf1.setText("Hi!");
     tf5.setText("Welcome!");
     jp1.setBorder(new TitledBorder("Display"));
     jp1.setLayout(null);
     jp1.setBounds(5,5,490,70);
     jp1.add(tf1);
     jp1.add(tf5);
     this.add(jp1);
     //jp2初始状态
     jl1.setBounds(30,20,90,20);
     cb1.addItem("1*4");
     cb1.addItem("1*8");
     cb1.addItem("1*12");
     cb1.addItem("1*16");
     cb1.addItem("2*16");
     cb1.setBounds(150,20,80,20);
     jl2.setBounds(280,20,50,20);
     cb2.addItem("None");
     cb2.addItem("Move By Char");
     cb2.setBounds(340,20,110,20);
     jl3.setBounds(30,45,110,20);
     cb5.addItem("100");
     cb5.addItem("200");
     cb5.addItem("300");
     cb5.addItem("400");
     cb5.addItem("500");
     cb5.addItem("600");
     cb5.addItem("700");
     cb5.addItem("800");
     cb5.addItem("900");
     cb5.addItem("1000");
     cb5.addItem("2000");
     // Index 9 is "1000", which matches the starting delay of time1, time2 and time6.
     cb5.setSelectedIndex(9);
     cb5.setBounds(150,45,80,20);
     jl5.setBounds(30,70,110,20);
     cb6.addItem("Red");
     cb6.addItem("Green");
     cb6.addItem("Yellow");
     cb6.setBounds(150,70,80,20);
     jl4.setBounds(280,45,80,20);
     // Index 0 stands for no port; the cb3 listener treats choosing it as a request to close the
     // port, and getPort appends real port names after it.
     cb3.addItem("Select");
     cb3.setBounds(370,45,80,20);
     jp2.setBorder(new TitledBorder("Setting"));
     jp2.setLayout(null);
     jp2.setBounds(5,80,490,100);
     jp2.add(jl1);
     jp2.add(jl2);
     jp2.add(cb1);
     jp2.add(cb2);
     jp2.add(jl3);
     jp2.add(cb5);
     jp2.add(jl4);
     jp2.add(cb3);
     jp2.add(cb6);
     jp2.add(jl5);
     this.add(jp2);
     //jp3的状态设定
     tf0.setEnabled(false);
     tf0.addKeyListener(
      new KeyListener() {
              public void keyTyped(KeyEvent e) {
                  if(tf0.getText().length()>=maxlength){
                     tf0.setText(tf0.getText().substring(0,maxlength));
                     e.consume();
                     JOptionPane.showMessageDialog(null,"Too many chars!\nPlease input again!");
                     }
              }
              public void keyPressed(KeyEvent e){}
              public void keyReleased(KeyEvent e){}
            }
      );
     tf0.setBounds(160,30,180,20);
     jb3.setEnabled(false);
     jb3.setBounds(380,30,70,20);
     cb4.setEnabled(false);
     // The order of these items fixes the branch numbers g used in the jb3 listener.
     cb4.addItem("Command");
     cb4.addItem("Screen Size");
     cb4.addItem("First Row");
     cb4.addItem("Second Row");
     cb4.setBounds(30,30,110,20);
     jp3.setBorder(new TitledBorder("Command-Setting"));
     jp3.setLayout(null);
     jp3.setBounds(5,180,490,70);
     jp3.add(tf0);
     jp3.add(jb3);
     jp3.add(cb4);
     this.add(jp3);
     JScrollPane sp=new JScrollPane(ta);
     sp.setBounds(30,275,300,75);
     ta.setLineWrap(true);
     ta.setEditable(false);//文本框不可编辑
     ta.setAutoscrolls(true);//文本框自动滚动
     ta.setText("此区域用于接收需要显示的数据（尚未开放）");
     jb1.setBounds(100,270,80,25);
     jb2.setBounds(300,270,80,25);
     this.add(jb1);
     this.add(jb2);

     //cb1监听
     cb1.addItemListener(new ItemListener(){
       public void itemStateChanged(ItemEvent e)
       {
         t=cb1.getSelectedIndex();
         if (time1.isRunning())  time1.stop();
         if (time2.isRunning())  time2.stop();
         if (time6.isRunning())  time6.stop();
         if (time3.isRunning())  time3.stop();
         if (time4.isRunning())  time4.stop();
         if (time5.isRunning())  time5.stop();
         dlcd.state=t;
         dlcd.style=0;
         reset(t);
       }
     });
     //cb2监听
     cb2.addItemListener(new ItemListener(){
       public void itemStateChanged(ItemEvent e)
       {
          s=cb2.getSelectedIndex();
         if (time1.isRunning())  time1.stop();
         if (time2.isRunning())  time2.stop();
         if (time6.isRunning())  time6.stop();
         if (time3.isRunning())  time3.stop();
         if (time4.isRunning())  time4.stop();
         if (time5.isRunning())  time5.stop();
         if (s<2){
           dlcd.style=0;
         }
         else if (s==2)          {
            dlcd.f1=0;
            dlcd.f2=0;
            dlcd.style=1;
         }
       }
     });
     //cb3监听
     cb3.addItemListener(new ItemListener(){
       public void itemStateChanged(ItemEvent e)
       {
         // JComboBox fires DESELECTED for the old item and then SELECTED for the new one, so
         // reacting to just one of them makes each change act once. At that point getSelectedIndex
         // already returns the new choice.
         if (e.getStateChange()==ItemEvent.DESELECTED) //串口选择变更时的处理过程
         {
          if (cb3.getSelectedIndex()==0) //若用户选择Select，即请求关闭串口
          {
           cb4.setEnabled(false);
           jb3.setEnabled(false);
           if (serialPort!=null)
             serialPort.close();
          }
          else                           //若用户选择某个串口，即请求打开串口
          {
           // connection reads portName, so it must be set before the call.
           portName=cb3.getSelectedItem().toString();//把串口号保存到portName
           if (connection())                      //调用函数连接串口
             {
              cb4.setEnabled(true);
              jb3.setEnabled(true);
             }
             else
               JOptionPane.showMessageDialog(null, "Try again !");
          }
         }
       }
     });
     //cb4监听
     cb4.addItemListener(new ItemListener(){
       // Rows 2 and 3 copy the current line text into tf0 for editing before sending; any other
       // choice disables tf0.
       public void itemStateChanged(ItemEvent e)
       {
         if (cb4.getSelectedIndex()==2)
          {
           tf0.setEnabled(true);
           tf0.setText(tf1.getText());
          }
          else if (cb4.getSelectedIndex()==3)
          {
           tf0.setEnabled(true);
           tf0.setText(tf5.getText());
          }
          else tf0.setEnabled(false);
       }
     });
     //cb6监听
      cb6.addItemListener(new ItemListener(){
       public void itemStateChanged(ItemEvent e)
       {
        // cb6's index 0 to 2 selects an entry of dlcd.light as the colour stored in col[1], and
        // the repaint shows it at once.
        dlcd.col[1]=dlcd.light[cb6.getSelectedIndex()];
        dlcd.repaint();
       }
     });
     //jb1监听
     jb1.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e)
       {
         // All six timers get the same delay from cb5, so index 4 gives 500 ms per step; insure
         // then restarts whichever timer the current text needs.
         time1.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         time2.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         time3.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         time4.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         time5.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         time6.setDelay(time[cb5.getSelectedIndex()]);  // 确定滚动速度
         insure();                                      // 应用所有上述设定
       }
     });
     //jb2监听
     jb2.addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e)
     {
    dispose();
     }
     });
     //jb3监听
     jb3.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
      {
       // Received text is cleared on every Send, so rmsg only gathers replies that follow this
       // command.
       rmsg="";
       int g= cb4.getSelectedIndex();
       if (g==0)                         //未选Command即按，错提
        {
          // With no command chosen, the prompt is shown on the preview only; state 3 is the
          // single-row 1*16 mode, so it fits one row.
          dlcd.state=3;
          dlcd.str="Choose a Command";   //以此显示在LCD上
          dlcd.repaint();
          command=0;
        }
       else if (g==1)                   //设定面板组合。
        {
          try
          {
             // Sends shn followed by one byte from panelnumber; choosing "1*16", index 3, sends
             // the byte 4. Any failure, including a missing port, is swallowed and command stays
             // unchanged.
             outputStream = serialPort.getOutputStream();//首先，将要发送的指令放入缓冲区
             outputStream.write(shn);
             outputStream.write(panelnumber[cb1.getSelectedIndex()]);
             outputStream.flush();
             insure();
             command=1;
          }
          catch (Exception ee)
          {}
        }
       else if (g==2)                  //设定第一行数值及显示效果。
        {
          String msg=tf0.getText();
         // Sends the text in full 16-character chunks, then the remainder padded to 16. A
         // 20-character text gives times=1 and llength=4, so characters 0 to 15 go first, then 4
         // characters and 12 spaces. A 16-character text also sends a trailing chunk of 16 spaces.
         int times=msg.length()/16;
         int llength=msg.length()%16;
          try
          {
            outputStream = serialPort.getOutputStream();  //将要发送的指令返回的内容放到输出流
            outputStream.write(showmode1);
            while ((times>0))
            {
               // times counts down from msg.length()/16, so this offset runs 0, 16, 32 and so on
               // through the chunks.
               int s=(msg.length()/16-times)*16;
               String disp=msg.substring(s,s+16);
               outputStream.write(disp.getBytes());
               times--;
               // Pauses 20 ms between chunks before the next write.
               Thread.sleep(20);
            }
            String ss=msg.substring(msg.length()/16*16);
            for (int i=0;i<16-llength;i++)
                  ss+=" ";
            outputStream.write(ss.getBytes());

            outputStream.flush();
       //     将输出流的内容通过串口发向LCD38G
             tf1.setText(msg);
             insure();
             command=2;
          }
          catch (Exception ee)
          {}
        }
      else if (g==3)                  //设定第二行数值及显示效果。
        {
         // Same chunking as the first row, but prefixed with showmode2 and stored in tf5.
         String msg=tf0.getText();
         int times=msg.length()/16;
         int llength=msg.length()%16;
         try
         {
            outputStream = serialPort.getOutputStream();//将要发送的指令返回的内容放到输出流
            outputStream.write(showmode2);
             while (times>0)
             {
                int s=(msg.length()/16-times)*16;
                outputStream.write(((msg.substring(s,s+16)).getBytes()));
                times--;
                Thread.sleep(20);
             }
             String ss=msg.substring(msg.length()/16*16);
             for (int i=0;i<16-llength;i++)
                  ss+=" ";
             outputStream.write(ss.getBytes());
             outputStream.flush();  //将输出流的内容通过串口发出
          tf5.setText(msg);
          insure();
          command=3;
         }
         catch (Exception ee)
         {}
        }
       else if (g==4)                  //设定上位机效果模式。
        {
          try
          {
            outputStream = serialPort.getOutputStream();//将要发送的指令返回的内容放到输出流
            // Sends mode followed by the modetype byte for the current effect index.
            outputStream.write(mode);
            outputStream.write(modetype[cb2.getSelectedIndex()]);
            outputStream.flush(); //将输出流的内容通过串口发向LCD38G
            insure();
            command=4;
          }
          catch (Exception ee)
          {}
        }

      }
     }
     );
    // Runs last so port names are appended after "Select" once the listener on cb3 is already in
    // place.
    getPort();
  }
  /**
   * g chooses the row prefix: 2 for showmode1, 3 for showmode2; any other value sends nothing. The
   * text is encoded with the platform default charset. With no open port the null serialPort
   * throws inside the try, so the call silently does nothing.
   */
  public void transfer(int g,String msg)
  {
    if (g==2)
         {try
          {
            outputStream = serialPort.getOutputStream();//将要发送的指令返回的内容放到输出流
            outputStream.write(showmode1);
            outputStream.write(msg.getBytes());
            outputStream.flush();
          }
          catch (Exception ee)
          {}
      }
    else if (g==3)
          {
            try
          {
            outputStream = serialPort.getOutputStream();//将要发送的指令返回的内容放到输出流
            outputStream.write(showmode2);
            outputStream.write(msg.getBytes());
            outputStream.flush();
          }
          catch (Exception ee)
          {}
      }
   }
   /**
    * Applies the current settings to the preview and the port. Single-row sizes, t below 4, are
    * handed to check. The two-row size picks static display, scrolling of one line, scrolling of
    * both, or offset stepping, by line lengths and the effect index.
    */
   public void insure()
   {
     int i=cb2.getSelectedIndex();
     dlcd.state=t;
     if (t<4)
     {
        dlcd.str=tf1.getText();
        check(t,i);
     }
       else if (t==4)
       {
         dlcd.str=tf1.getText();
         dlcd.str2=tf5.getText();
        // Padding both lines to exactly 16 makes each row write overwrite everything left from
        // earlier text.
        if ((dlcd.str.length()<=16)&&(dlcd.str2.length()<=16)&&(i==0)) //即两行信息都没超过16个字节时
        {                                     //且无效果，此刻为静态显示
            if (time1.isRunning())
              time1.stop();                   //停止所有定时器
            if (time2.isRunning())
              time2.stop();
            if (time6.isRunning())
              time6.stop();
            if (time3.isRunning())
              time3.stop();
            if (time4.isRunning())
              time4.stop();
            if (time5.isRunning())
              time5.stop();
            dlcd.style=0;
           for (int l1=dlcd.str.length();l1<16;l1++)
              dlcd.str+=" ";
            for (int l2=dlcd.str2.length();l2<16;l2++)
              dlcd.str2+=" ";
//以下将两行的信息长度均增为16个字节时的刷新
            transfer(2,dlcd.str);
            transfer(3,dlcd.str2);
            dlcd.repaint();
        }
       else if ((dlcd.str.length()>16)&&(dlcd.str2.length()<=16)&&(i==0))  //即第一行信息超过16个字节时
        {                                         //第一行信息的进出方式将是移动
            if (time2.isRunning())
              time2.stop();
            if (time6.isRunning())
              time6.stop();
            dlcd.style=0;
            dlcd.repaint();
            // The 16 trailing spaces give a blank gap between repeats and guarantee that
            // substring(0,16) has enough characters.
            dlcd.str=dlcd.str+"                ";
            dlcd.str2=dlcd.str2+"                ";
//          第一行发送当前显示部分
            if (serialPort!=null)
            {
              if (t<4)                 {
                String s=dlcd.str.substring(0,4*(t+1));
                for (int m=0;m<3-t;m++)
                  s+="    ";
                transfer(2,s);
              }
             else transfer(2,(dlcd.str.substring(0,16)));
            transfer(3,dlcd.str2.substring(0,16));
            }
            time1.start();    //仅有第一行启动移位（出）定时器
       }
       else if ((dlcd.str.length()<=16)&&(dlcd.str2.length()>16)&&(i==0))   //即第二行信息超过16个字节时
        {                                       //第二行信息的进出方式将是移动
            if (time1.isRunning())
              time1.stop();
            if (time6.isRunning())
              time6.stop();
            dlcd.style=0;
            dlcd.repaint();
            dlcd.str=dlcd.str+"                ";
            dlcd.str2=dlcd.str2+"                ";
            if (serialPort!=null)
            {
              transfer(2,dlcd.str.substring(0,16));
//         第二行发送前16个字节
              transfer(3,(dlcd.str2.substring(0,16)));
            }
            time2.start();   //仅有第二行启动移位（出）定时器
       }
       else if (((dlcd.str.length()>16)||(dlcd.str2.length()>16))&&(i==0)||(i==1))
        {                                      //两行信息都超过16个字节，或选择逐字移动时
            if (time1.isRunning())
              time1.stop();
            if (time2.isRunning())
              time2.stop();
            dlcd.style=0;
            dlcd.repaint();
            dlcd.str=dlcd.str+"                ";
            dlcd.str2=dlcd.str2+"                ";
            if (serialPort!=null)
            {
              if (t<4)                 {
                 String s=dlcd.str.substring(0,4*(t+1));
                 for (int m=0;m<3-t;m++)
                    s+="    ";
                 transfer(2,s);
              }
             else transfer(2,(dlcd.str.substring(0,16)));
            transfer(3,dlcd.str2.substring(0,16));
            }
            time6.start();   //两行同时启动移位（出）定时器
        }
        else if (i==2)
        {
            if (time1.isRunning())
              time1.stop();
                        if (time2.isRunning())
              time2.stop();
            if (time6.isRunning())
              time6.stop();
            if (time3.isRunning())
              time3.stop();
                        if (time4.isRunning())
              time4.stop();
            dlcd.style=1;
            dlcd.f1=0;
            dlcd.f2=0;
            dlcd.repaint();
            dlcd.str=dlcd.str+"                ";
            dlcd.str2=dlcd.str2+"                ";
            time5.start();
         }
      }
   }
   /**
    * Walks every port javax.comm reports and adds only serial ones to cb3, leaving portId on the
    * last port enumerated.
    */
   public void getPort()
   {
     portList = CommPortIdentifier.getPortIdentifiers(); //初始化 portList
     while (portList.hasMoreElements())
     {
      portId = (CommPortIdentifier) portList.nextElement();
      if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)//判断是否为串口
       cb3.addItem(portId.getName());    //添加已有串口至下拉框的选项
    }
  }


  /**
   * The parameter s shadows the effect field s; indices 0 to 3 show only the first field, and 4
   * shows both.
   */
  public void reset(int s)                  //用于恢复初始状态。
   {
     if (s<4)
     {
       tfset(true,false);
       dlcd.str=tf1.getText();
       dlcd.repaint();
     }
   else if (s==4)
   {
    tfset(true,true);
    dlcd.str=tf1.getText();
    dlcd.str2=tf5.getText();
    dlcd.repaint();
   }

 }
  public void tfset(boolean f1,boolean f5) //确定所设模式应有文本框显示。
 {
    tf1.setVisible(f1);
    tf5.setVisible(f5);
 }

/**
 * Handles single-row sizes, where the screen shows 4*(st+1) characters, so st=2 (1*12) shows 12.
 * Text that fits with no effect is padded to 16 and sent once. Longer text, or effect 1, scrolls
 * with time1, and effect 2 steps the offset with time3.
 */
public void check(int st,int sy)
 {
   if (((dlcd.str).length()<=4*(st+1))&&(sy==0))
     {
       if (time1.isRunning())
          time1.stop();
       if (time2.isRunning())
          time2.stop();
       if (time6.isRunning())
          time6.stop();
       if (time3.isRunning())
            time3.stop();
       if (time4.isRunning())
          time4.stop();
       if (time5.isRunning())
          time5.stop();
       dlcd.style=0;
       for (int l1=(dlcd.str).length();l1<16;l1++)
         dlcd.str+=" ";
        transfer(2,dlcd.str);
       dlcd.repaint();
     }
  else if ((((dlcd.str).length()>4*(st+1))&&(sy==0))||(sy==1))
    {
       if (time2.isRunning())
          time2.stop();
            if (time6.isRunning())
          time6.stop();
       dlcd.style=0;
       dlcd.repaint();
       // Appends one screen width of spaces, for example 8 for st=1, so the text scrolls fully out
       // before it repeats.
       for (int i=0;i<st+1;i++)
         dlcd.str+="    ";
       if (serialPort!=null)
             if (t<4)                 {
                String s=dlcd.str.substring(0,4*(t+1));
                for (int m=0;m<3-t;m++)
                    s+="    ";
                transfer(2,s);
             }
             else transfer(2,(dlcd.str.substring(0,16)));
       // time3 is not stopped here, so a pixel scroll started earlier keeps stepping alongside the
       // character scroll.
       time1.start();
     }
     else if (sy==2)
     {
       dlcd.style=1;
       dlcd.f1=0;
       dlcd.repaint();
       for (int i=0;i<st+1;i++)
         dlcd.str+="    ";
       time3.start();
     }
 }


 /**
  * Returns true only when the port opens, takes 9600 baud with 8 data bits, 1 stop bit and no
  * parity, and accepts this listener. The two first failures show a message; a listener failure
  * returns false silently.
  */
 public boolean connection()
   {
     // Any previously opened port is closed first so a new choice replaces it.
     if (serialPort!=null)                             //如果串口已经打开（有可能是开着的）
       serialPort.close();                             //先将其关闭

     try                                              //打开所选端口
     {
      portId = CommPortIdentifier.getPortIdentifier(portName);
      //返回端口标识CommPortIdentifier，打开端口获取端口对象serialPort
      serialPort = (SerialPort) portId.open("ReadComm", 2000);
     }
     catch (Exception ee)
     {
        JOptionPane.showMessageDialog(this,ee.toString(),
          "Message",JOptionPane.INFORMATION_MESSAGE);
        return false;
     }
    try
    {
      //设置串口参数:波特率，数据位，停止位，等校验位
      serialPort.setSerialPortParams(9600,
                                     SerialPort.DATABITS_8,
                                     SerialPort.STOPBITS_1,
                                     SerialPort.PARITY_NONE);

    }
    catch (Exception ee)
    {
        JOptionPane.showMessageDialog(this,"Please connect serial port first!",
          "Message",JOptionPane.INFORMATION_MESSAGE);
        return false;
    }
    try
    {
      inputStream = serialPort.getInputStream(); // 由串口对象获取InputStream对象
      serialPort.addEventListener(this);         // 添加事件监听对象this
     }
     catch (Exception ee)
     {
        return false;
     }
     // Without this call the port would raise no DATA_AVAILABLE events, so serialEvent would
     // receive nothing.
     serialPort.notifyOnDataAvailable(true);     // 当有数据到达时触发通知
     return true;
  }
   /**
    * Only DATA_AVAILABLE is handled; line-state, error and buffer-empty events fall through to
    * break.
    */
   public void serialEvent(SerialPortEvent event) // 接收事件监听对象发来的串口数据
   {
   switch ( event.getEventType())
   {
   case SerialPortEvent.BI: // 其余事件不作处理
   case SerialPortEvent.OE:
   case SerialPortEvent.FE:
   case SerialPortEvent.PE:
   case SerialPortEvent.CD:
   case SerialPortEvent.CTS:
   case SerialPortEvent.DSR:
   case SerialPortEvent.RI:
   case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
           break;
   case SerialPortEvent.DATA_AVAILABLE:                         //接收到数据
            byte[] readBuffer = new byte[256];
            try
            {
                // Each read fills the buffer from index 0, so after the loop it holds the bytes of
                // the last read.
                while (inputStream.available () > 0)            //将输入流送入readBuffer数组
                {
                   inputStream.read(readBuffer);
                }
                        //统计收到的字符数，并将此次收到的数据追加到rmsg

                int l=0;
                // Counts bytes up to the first zero byte; bytes after it are dropped.
                while (readBuffer[l]!=0)
                      l++;
                byte [] real=new byte[l];
              for (int i=0;i<l;i++)
                      real[i]=readBuffer[i];
              // Decodes with the platform default charset and appends, so rmsg accumulates every
              // reply until the next Send clears it.
              rmsg=rmsg+new String(real);
            }
            catch (Exception e){}
            break;

 }
 }                                      // serialEvent 结束
}
