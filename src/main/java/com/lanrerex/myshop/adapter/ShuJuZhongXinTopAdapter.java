/*
 * Renders the single header block of a data-center screen inside a vlayout DelegateAdapter: three
 * tab buttons, a status and start/end time filter row, a two-series line chart and two pie and two
 * bar charts. Taps never change data directly; each one posts an empty message with a fixed code
 * to the shared Handler, and the handler's owner reacts by calling setStauts, setStartTime,
 * setEndTime or setList. Each of those stores the value and calls notifyDataSetChanged, which
 * re-runs onBindViewHolder. That rebind rewrites the filter texts and rebuilds all chart data from
 * the current fields. Chart styling is done once, when the holder is built; data is pushed on
 * every bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.ShuJuZhongXinBean;
import com.lanrerex.myshop.model.ZheXianTuBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameterised on the base ViewHolder type, so onBindViewHolder must cast to the private holder
 * class built in onCreateViewHolder.
 */
public class ShuJuZhongXinTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Daily points for the line chart. The x-axis label formatter also reads this field when it
     * draws, so replacing it through setList changes both the plotted values and the date labels.
     */
    private List<ZheXianTuBean> bean;
    /**
     * Shared channel to the owning screen; the click listeners only send bare message codes
     * through it and never read a reply.
     */
    private Handler handler;
    /**
     * Shown in the end-time field until setEndTime replaces it; bound again on every
     * onBindViewHolder.
     */
    private String endTime="今天";
    private String startTime="今天";
    private String status="选择订单状态";

    /**
     * Source for both pie charts and both bar charts; its user-info and zl-info counts are read on
     * every bind.
     */
    private ShuJuZhongXinBean.DataBean dataBean;

    /**
     * sf1 parses year-month-day strings and sf2 reprints them as month-day; formatDate uses both.
     */
    SimpleDateFormat sf1,sf2;

    public ShuJuZhongXinTopAdapter(Context context, LayoutHelper helper, List<ZheXianTuBean> list, Handler handler, ShuJuZhongXinBean.DataBean dataBean){
        // A null context falls back to the application instance, so the getResources calls in the
        // click listeners and showLineChart still have a context.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        this.mHelper=helper;
        this.bean=list;
        this.handler=handler;
        this.dataBean=dataBean;
        sf1=new SimpleDateFormat("yyyy-MM-dd");
        sf2=new SimpleDateFormat("MM-dd");
    }


    /**
     * Turns a year-month-day string into month-day, for the line chart's x-axis labels.
     */
    public String formatDate(String mills){
        String str="";
        try {
            // If parsing fails the exception is only printed, and the empty initial value is
            // returned, so that axis label is blank.
            str=sf2.format(sf1.parse(mills));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one item: the whole header is one cell in the vlayout list.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView still does the attaching.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_shujuzhongxin_top,parent,false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Safe only because onCreateViewHolder always returns a RecyclerViewItemHolder.
        final RecyclerViewItemHolder recyclerViewHolder=(RecyclerViewItemHolder)holder;

        // The filter texts come from adapter fields, not from the views, so values set through the
        // setters survive rebinding.
        recyclerViewHolder.status.setText(status);
        recyclerViewHolder.startTime.setText(startTime);
        recyclerViewHolder.endTime.setText(endTime);


        // Each tab listener does the same thing: it posts its own code and then recolors all three
        // buttons so only the tapped one gets the middle_head_bg background with white text. The
        // highlight lives only in the views and is not stored in the adapter.
        recyclerViewHolder.tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 belongs to the first tab. The handler's owner decides what it means.
                handler.sendEmptyMessage(7);
                recyclerViewHolder.tabOne.setBackgroundColor(mContext.getResources().getColor(R.color.middle_head_bg));
                recyclerViewHolder.tabOne.setTextColor(mContext.getResources().getColor(R.color.white));

                recyclerViewHolder.tabTwo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabTwo.setTextColor(mContext.getResources().getColor(R.color.black));

                recyclerViewHolder.tabThree.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabThree.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        });

        recyclerViewHolder.tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 15 belongs to the second tab; apart from the code and which button is
                // highlighted, this matches the first tab's listener.
                handler.sendEmptyMessage(15);

                recyclerViewHolder.tabOne.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabOne.setTextColor(mContext.getResources().getColor(R.color.black));

                recyclerViewHolder.tabTwo.setBackgroundColor(mContext.getResources().getColor(R.color.middle_head_bg));
                recyclerViewHolder.tabTwo.setTextColor(mContext.getResources().getColor(R.color.white));

                recyclerViewHolder.tabThree.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabThree.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        });

        recyclerViewHolder.tabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 30 belongs to the third tab.
                handler.sendEmptyMessage(30);


                recyclerViewHolder.tabOne.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabOne.setTextColor(mContext.getResources().getColor(R.color.black));

                recyclerViewHolder.tabTwo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.tabTwo.setTextColor(mContext.getResources().getColor(R.color.black));

                recyclerViewHolder.tabThree.setBackgroundColor(mContext.getResources().getColor(R.color.middle_head_bg));
                recyclerViewHolder.tabThree.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        });

        //折线图
        showLineChart(bean,recyclerViewHolder.lineChart);
        //饼图
        showPieChart(dataBean,recyclerViewHolder.pieChart1,recyclerViewHolder.pieChart2);
        //柱状图
        showBarChart(dataBean,recyclerViewHolder.barChart1,recyclerViewHolder.barChart2);


        // The filter row uses codes 1 to 4: status 1, start time 2, end time 3, query 4. The
        // handler is expected to answer the first three through the matching setters.
        recyclerViewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);

            }
        });


        //开始时间
        recyclerViewHolder.startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(2);
            }
        });
        //结束时间
        recyclerViewHolder.endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(3);
            }
        });
        recyclerViewHolder.chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Query only sends the code. The handler's owner must fetch the new data and push
                // it back, for example through setList, before the charts change.
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Changing any single filter value rebinds the whole item, so all five charts are rebuilt as
     * well.
     */
    public void setStauts(String st){
        status=st;
        notifyDataSetChanged();
    }

    public void setStartTime(String start){
        startTime=start;
        notifyDataSetChanged();
    }

    public void setEndTime(String end){
        endTime=end;
        notifyDataSetChanged();
    }

    /**
     * Holds the views for the single item. The constructor does the one-time chart styling: axes,
     * legends, descriptions and label formatters. The per-bind data calls then only need to set
     * data.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{
        Button tabOne,tabTwo,tabThree;
        TextView status,startTime,endTime,chaxun;
        PieChart pieChart1,pieChart2;
        BarChart barChart1,barChart2;
        XAxis xAxis1,xAxis2;
        YAxis leftYaxis1,rightYaxis1;
        YAxis leftYaxis2,rightYaxis2;
        Legend legend1,legend2;

        XAxis xAxis;
        YAxis leftYaxis,rightYaxis;
        Legend legend;
        LineChart lineChart;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            tabOne=(Button)itemView.findViewById(R.id.shujuzhongxin_tab_one);
            tabTwo=(Button)itemView.findViewById(R.id.shujuzhongxin_tab_two);
            tabThree=(Button)itemView.findViewById(R.id.shujuzhongxin_tab_three);
            status=(TextView)itemView.findViewById(R.id.shujuzhongxin_status);
            startTime=(TextView)itemView.findViewById(R.id.shujuzhongxin_time_start);
            endTime=(TextView)itemView.findViewById(R.id.shujuzhongxin_time_end);
            chaxun=(TextView)itemView.findViewById(R.id.shujuzhongxin_chaxun);

            pieChart1=(PieChart)itemView.findViewById(R.id.pic_chart1);
            pieChart2=(PieChart)itemView.findViewById(R.id.pic_chart2);

            barChart1=(BarChart)itemView.findViewById(R.id.bar_chart1);
            barChart2=(BarChart)itemView.findViewById(R.id.bar_chart2);
            // The two bar charts are styled almost the same way. Only barChart1 also hides its
            // x-axis line.
            barChart1.setDrawGridBackground(false);
            barChart2.setDrawGridBackground(false);
            barChart1.setDrawBorders(false);
            barChart2.setDrawBorders(false);

            // One disabled Description object is shared by both bar charts, which hides the
            // description text on both.
            Description description1=new Description();
            description1.setEnabled(false);
            barChart1.setDescription(description1);
            barChart2.setDescription(description1);

            //取消缩放功能
            barChart1.setScaleEnabled(false);
            barChart2.setScaleEnabled(false);

            xAxis1=barChart1.getXAxis();
            xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
            // A granularity of 1 keeps x labels on whole numbers only. That lines them up with the
            // bar entries at x 0, 1 and 2 that showBarChart adds.
            xAxis1.setGranularity(1f);
            xAxis1.setDrawGridLines(false);
            xAxis1.setDrawAxisLine(false);

            leftYaxis1=barChart1.getAxisLeft();
            rightYaxis1=barChart1.getAxisRight();
            // Only the left y-axis is drawn. The minimum of 0 set below still applies to both
            // sides, so bars start at zero.
            rightYaxis1.setEnabled(false);

            xAxis2=barChart2.getXAxis();
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis2.setGranularity(1f);
            xAxis2.setDrawGridLines(false);
            leftYaxis2=barChart2.getAxisLeft();
            rightYaxis2=barChart2.getAxisRight();
            rightYaxis2.setEnabled(false);





            leftYaxis1.setAxisMinimum(0f);
            rightYaxis1.setAxisMinimum(0f);
            leftYaxis2.setAxisMinimum(0f);
            rightYaxis2.setAxisMinimum(0f);

            legend1=barChart1.getLegend();
            legend1.setForm(Legend.LegendForm.LINE);
            legend1.setTextSize(10f);
            legend2=barChart2.getLegend();
            legend2.setForm(Legend.LegendForm.LINE);
            legend2.setTextSize(10f);

            legend1.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend1.setOrientation(Legend.LegendOrientation.HORIZONTAL);

            legend2.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend2.setOrientation(Legend.LegendOrientation.HORIZONTAL);

            legend1.setDrawInside(false);
            legend2.setDrawInside(false);
            // Maps the bar positions 0, 1 and 2 to the three category names; those names are also
            // the labels of the pie slices. Any other position gets an empty label.
            xAxis1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if(value==0){
                        return "VIP";
                    }else if(value==1){
                        return "店家";
                    }else if(value==2){
                        return "服务商";
                    }
                    return "";
                }
            });
            xAxis2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if(value==0){
                        return "VIP";
                    }else if(value==1){
                        return "店家";
                    }else if(value==2){
                        return "服务商";
                    }
                    return "";
                }
            });

            // Interaction is turned off and the animation is requested here, at holder creation,
            // before any data is set; the data arrives later in showLineChart on bind.
            lineChart=(LineChart) itemView.findViewById(R.id.lineChart);

            lineChart.setDrawGridBackground(false); //是否显示表格颜色
            lineChart.setScaleEnabled(false);
            lineChart.setBackgroundColor(Color.WHITE);// 表的背景颜色
            lineChart.setDrawBorders(false);// 是否在折线图上添加边框
            lineChart.setDragEnabled(false);// 是否可以拖动
            lineChart.setTouchEnabled(false);
            lineChart.animateXY(1500, 1000);


            xAxis=lineChart.getXAxis();
            leftYaxis=lineChart.getAxisLeft();
            rightYaxis=lineChart.getAxisRight();

            xAxis.setDrawGridLines(false); //x轴方向的网格线不显示
            rightYaxis.setDrawGridLines(false); //右边的y轴方向的网格线不显示
            leftYaxis.setDrawGridLines(true); //左侧y轴方向的网格线显示
            leftYaxis.enableGridDashedLine(8,8,0); //设置左侧y轴虚线
            rightYaxis.setEnabled(false);//右侧y轴不显示
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴显示的位置

            // The x-axis starts at 0 with a step of 1. showLineChart plots point i at x = i, so
            // each label position is a list index.
            xAxis.setAxisMinimum(0f); //设置x轴最小值为0
            xAxis.setGranularity(1f);


            //隐藏描述
            Description description=new Description();
            description.setText("成交数据曲线");
            description.setEnabled(false);
            lineChart.setDescription(description);


            legend=lineChart.getLegend();
            legend.setForm(Legend.LegendForm.LINE);
            legend.setTextSize(10f);

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

            legend.setDrawInside(false);//显示下方

            // Turns an x index back into a date label from the current bean list, e.g. with 7
            // items, x = 3 gives item 3's date as month-day.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast to int happens before the modulo, so 3.0 becomes index 3 and x = 8
                    // with 7 items wraps to index 1. The formatter expects bean to be non-empty
                    // when labels are drawn.
                    if(value<0){
                        return "";
                    }else{
                        return formatDate(bean.get((int) value%bean.size()).getDate());
                    }
                }
            });
        }
    }

    /**
     * Replaces the line-chart data; the rebind feeds the new list to showLineChart, and the x-axis
     * formatter reads the same field.
     */
    public void setList(List<ZheXianTuBean> data){
        this.bean=data;
        notifyDataSetChanged();
    }






    /**
     * Builds one bar data set per chart from the three counts of each info block. barChart1 gets
     * the user-info counts and barChart2 the zl-info counts. Each set gets one color per bar.
     */
    private void showBarChart(ShuJuZhongXinBean.DataBean dataBean, BarChart barChart1, BarChart barChart2) {

        ArrayList<BarEntry> list1=new ArrayList<>();
        ArrayList<BarEntry> list2=new ArrayList<>();

        // The x values 0, 1 and 2 are the positions that the x-axis formatter set up in the holder
        // names.
        list1.add(new BarEntry(0,Float.valueOf(dataBean.getUserInfo().getCount1())));
        list1.add(new BarEntry(1,Float.valueOf(dataBean.getUserInfo().getCount2())));
        list1.add(new BarEntry(2,Float.valueOf(dataBean.getUserInfo().getCount3())));

        list2.add(new BarEntry(0,Float.valueOf(dataBean.getZlInfo().getCount1())));
        list2.add(new BarEntry(1,Float.valueOf(dataBean.getZlInfo().getCount2())));
        list2.add(new BarEntry(2,Float.valueOf(dataBean.getZlInfo().getCount3())));

        // These labels are used as the legend text. They are the same titles that showPieChart
        // gives the pie charts over the same counts.
        BarDataSet set1=new BarDataSet(list1,"我的市场");
        BarDataSet set2=new BarDataSet(list2,"频谱吸粉");


        List<Integer> colorList1=new ArrayList<>();
        colorList1.add(Color.parseColor("#b84d4b"));
        colorList1.add(Color.parseColor("#327091"));
        colorList1.add(Color.parseColor("#a73795"));

        List<Integer> colorList2=new ArrayList<>();
        colorList2.add(Color.parseColor("#fcd734"));
        colorList2.add(Color.parseColor("#64b120"));
        colorList2.add(Color.parseColor("#4ea6de"));

        List<GradientColor> gradientColor1=new ArrayList<>();

        gradientColor1.add(new GradientColor(Color.RED,Color.BLUE));
        gradientColor1.add(new GradientColor(Color.RED,Color.BLUE));
        gradientColor1.add(new GradientColor(Color.RED,Color.BLUE));


        // With three colors for three entries, each bar gets its own color: bar index n uses color
        // n.
        set1.setColors(colorList1);
        set2.setColors(colorList2);


        BarData data1=new BarData(set1);
        BarData data2=new BarData(set2);
        // A bar width of 0.5 takes half of each one-unit x step, which leaves a gap between
        // neighboring bars.
        data1.setBarWidth(0.5f);
        data2.setBarWidth(0.5f);

        barChart1.setData(data1);
        barChart2.setData(data2);

    }







    /**
     * Shows the same counts as showBarChart, this time as pie slices: pieChart1 gets the user-info
     * counts and pieChart2 the zl-info counts. Each chart gets its own color list and description.
     */
    private void showPieChart(ShuJuZhongXinBean.DataBean dataBean, PieChart pieChart1, PieChart pieChart2) {

        List<PieEntry> pieEntryList1=new ArrayList<>();
        List<PieEntry> pieEntryList2=new ArrayList<>();

        // Each count is converted with Integer.valueOf. The slice label is the same category name
        // the bar x-axis shows at that position.
        pieEntryList1.add(new PieEntry(Integer.valueOf(dataBean.getUserInfo().getCount1()),"VIP"));
        pieEntryList1.add(new PieEntry(Integer.valueOf(dataBean.getUserInfo().getCount2()),"店家"));
        pieEntryList1.add(new PieEntry(Integer.valueOf(dataBean.getUserInfo().getCount3()),"服务商"));

        pieEntryList2.add(new PieEntry(Integer.valueOf(dataBean.getZlInfo().getCount1()),"VIP"));
        pieEntryList2.add(new PieEntry(Integer.valueOf(dataBean.getZlInfo().getCount2()),"店家"));
        pieEntryList2.add(new PieEntry(Integer.valueOf(dataBean.getZlInfo().getCount3()),"服务商"));

        List<Integer> colorList1=new ArrayList<>();
        colorList1.add(Color.parseColor("#8ec21f"));
        colorList1.add(Color.parseColor("#dadf00"));
        colorList1.add(Color.parseColor("#009a44"));

        List<Integer> colorList2=new ArrayList<>();
        colorList2.add(Color.parseColor("#e70012"));
        colorList2.add(Color.parseColor("#14ae66"));
        colorList2.add(Color.parseColor("#1d2d89"));

        // The names run the other way round: pieDataSet2 holds the user-info entries and ends up
        // in pieChart1, and pieDataSet1 holds the zl-info entries and ends up in pieChart2.
        PieDataSet pieDataSet2=new PieDataSet(pieEntryList1,null);
        PieDataSet pieDataSet1=new PieDataSet(pieEntryList2,null);
        pieDataSet2.setColors(colorList1);
        pieDataSet1.setColors(colorList2);
        Description description1=new Description();
        Description description2=new Description();
        description1.setText("我的市场");
        description2.setText("频谱吸粉");
        // pieData1 wraps the user-info set for pieChart1, and pieData2 wraps the zl-info set for
        // pieChart2.
        PieData pieData1=new PieData(pieDataSet2);
        PieData pieData2=new PieData(pieDataSet1);
        // Unlike the bar charts, the pie descriptions are left enabled, so their title text is
        // drawn on the chart.
        pieChart1.setDescription(description1);
        pieChart1.setDrawHoleEnabled(false); //不绘制圆孔
        pieChart1.setData(pieData1);

        pieChart2.setDescription(description2);
        pieChart2.setDrawHoleEnabled(false);
        pieChart2.setData(pieData2);
    }




    /**
     * Builds two series from the same list: getValue feeds the first line and getValue2 the
     * second. Both use the list index as x, so the two lines share dates and the x-axis formatter
     * can map each index back to a date.
     */
    public void showLineChart(List<ZheXianTuBean> dataList, LineChart lineChart) {
        List<Entry> entries1=new ArrayList<>();
        List<Entry> entries2 =new ArrayList<>();
        // An empty list gives two empty data sets.
        for (int i = 0; i < dataList.size(); i++) {
            ZheXianTuBean bean=dataList.get(i);
            entries1.add(new Entry(i,Float.valueOf(bean.getValue())));
            entries2.add(new Entry(i,Float.valueOf(bean.getValue2())));
        }

        // The set labels become the legend text that the holder placed at the bottom left.
        LineDataSet lineDataSet1 = new LineDataSet(entries1, "待发货订单(元)");
        LineDataSet lineDataSet2 = new LineDataSet(entries2, "已发货订单(元)");


        // Both series use the same styling and differ only in color: middle_head_bg, the color of
        // the active tab, and blue.
        initLineDataSet(lineDataSet1, mContext.getResources().getColor(R.color.middle_head_bg), LineDataSet.Mode.LINEAR);
        initLineDataSet(lineDataSet2, mContext.getResources().getColor(R.color.blue), LineDataSet.Mode.LINEAR);

        // The first set goes into the constructor and the second is added to it, so the first is
        // drawn first and comes first in the legend.
        LineData data11 = new LineData(lineDataSet1);
        data11.addDataSet(lineDataSet2);

        lineChart.setData(data11);

    }

    /**
     * Applies the shared style to a line series: a 1-pixel line, 3-pixel solid dots in the line
     * color, no fill and no value text. It also sets the legend line form.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);//设置线宽
        lineDataSet.setCircleRadius(3f);//设置焦点圆心的大小
        lineDataSet.setDrawCircles(true);//设置折线的小圆点
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);//设置显示值的文字大小
        lineDataSet.setDrawFilled(false); //设置禁用范围背景填充

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        // Point values are hidden, so the numbers are read only from the left y-axis with its
        // dashed grid.
        lineDataSet.setDrawValues(false);//不显示具体的值数字

        //未指定模式时展示为圆滑曲线
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            // Both calls in showLineChart pass LINEAR, so this branch runs for both series and
            // they are drawn as straight segments.
            lineDataSet.setMode(mode);
        }
    }





}
